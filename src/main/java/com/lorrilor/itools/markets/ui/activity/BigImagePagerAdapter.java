/*
 * Pager adapter for BigImageActivity that creates one zoomable PhotoView per entry in the
 * activity's urls list. Each page starts with the launcher icon as a placeholder until the image
 * loader fills it at the pager's measured size. Destroying a page cancels its display task through
 * BaseImageLoader and removes the view from the container.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.imageutil.BaseImageLoader;

import uk.co.senab.photoview.PhotoView;

final class BigImagePagerAdapter extends PagerAdapter {
    final BigImageActivity activity;

    BigImagePagerAdapter(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView photoView = (PhotoView) object;
        BaseImageLoader.cancelDisplayTask(photoView);
        container.removeView(photoView);
    }

    @Override
    public int getCount() {
        return this.activity.urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setImageResource(R.drawable.ic_launcher);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager's measured width and height are passed as the target size; before the pager's
        // first measure pass both are 0.
        int w = activity.viewPager.getMeasuredWidth();
        int h = activity.viewPager.getMeasuredHeight();
        ImageLoader.getInstance().displayWithBitmap(activity.urls.get(position), photoView, w, h, null);
        // The page position is stored as the view's tag. The view itself is the page key returned
        // to the pager, which is why isViewFromObject compares by identity.
        photoView.setTag(Integer.valueOf(position));
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
