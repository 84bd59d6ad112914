/*
 * Shows one image, given by the path or URL in its arguments, in a zoomable PhotoView. newInstance
 * stores the path under "extra_image_data". onCreateView reads it back, preferring saved state
 * over the arguments, and starts the load through the shared ImageLoader. Taps on the image are
 * forwarded to the hosting activity, and onDestroy cancels any pending load and clears the view.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.imageutil.BaseImageLoader;
import com.lorrilor.itools.markets.ui.activity.WallpaperBigImageActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public final class ImageDetailFragment extends Fragment implements OnViewTapListener {
    private PhotoView photoView;

    /**
     * 图片路径
     */
    private String imageUrl;
    private ImageLoader imageLoader;

    private OnViewTapListener photoViewListener;

    /**
     * 类方法，创建一个图片详情的Fragment
     *
     * @param imageUrl 图片路径
     * @return 带图片路径的Fragment实例
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        // The path goes into the arguments bundle rather than a field, so it is still available
        // when the system recreates the fragment.
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("extra_image_data", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public final void onViewTap(View view, float x, float y) {
        // photoViewListener is assigned in onCreateView, so taps can only be forwarded once the
        // view exists.
        photoViewListener.onViewTap(view, x, y);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Saved state wins, so the path written by onSaveInstanceState is used after recreation.
        final Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        imageUrl = args.getString("extra_image_data");
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = (PhotoView) v.findViewById(R.id.imageView);
        // The host must be a WallpaperBigImageActivity; any other activity makes this cast throw
        // ClassCastException.
        photoViewListener = (WallpaperBigImageActivity) getActivity();
        photoView.setOnViewTapListener(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.display(imageUrl, photoView);
        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The view is null if onCreateView never ran; otherwise the pending load is cancelled and
        // the drawable reference dropped.
        if (photoView != null) {
            BaseImageLoader.cancelDisplayTask(photoView);
            photoView.setImageDrawable(null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreateView reads.
        outState.putString("extra_image_data", imageUrl);
    }
}
