/*
 * Supplies a ViewPager with fragments that are created lazily from class names and cached by
 * position for the adapter's lifetime. Page changes are batched in one FragmentTransaction:
 * startUpdate opens it when needed, instantiateItem attaches a cached fragment or creates and adds
 * a new one, destroyItem detaches instead of removing, and finishUpdate commits it and runs it at
 * once. setPrimaryItem moves menu visibility and the user-visible hint to the current page.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.idreamsky.gamecenter.R;

public final class FragmentPageAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;

    /**
     * The open transaction; the constructors open the first one, so it is null only between
     * finishUpdate and the next startUpdate.
     */
    private FragmentTransaction transaction;

    private Fragment currentFragment = null;

    private Context context;

    private String[] fragmentClassNames;

    /**
     * One slot per class name, null until that page is first created.
     */
    private Fragment[] fragments;

    /**
     * Optional per-page arguments; when given, the array needs an entry for every position, and a
     * null entry means no arguments.
     */
    private Bundle[] fragmentArgs;

    private String[] pageTitles;

    /**
     * Container id used by transaction.add; set it before the first page is created, because
     * fragments already added keep their old container.
     */
    public int viewPagerId = R.id.viewpager;

    public FragmentPageAdapter(FragmentManager fm, Context con,
            String[] fragmentClassNames, String[] pageTitles) {
        this.fragmentManager = fm;
        this.transaction = fm.beginTransaction();
        this.context = con;
        this.fragmentClassNames = fragmentClassNames;
        this.pageTitles = pageTitles;
        fragments = new Fragment[this.fragmentClassNames.length];
    }

    public FragmentPageAdapter(FragmentManager fm, Context con,
            String[] fragmentClassNames, String[] pageTitles, Bundle[] fragmentArgs) {
        this.fragmentManager = fm;
        this.transaction = fm.beginTransaction();
        this.context = con;
        this.fragmentClassNames = fragmentClassNames;
        this.pageTitles = pageTitles;
        this.fragmentArgs = fragmentArgs;
        fragments = new Fragment[this.fragmentClassNames.length];
    }

    /**
     * Creates the fragment on first use and adds it to the open transaction, so it needs a
     * transaction open, as during an update; later calls return the cached instance.
     */
    public Fragment getFragment(int position) {
        Fragment fragment = fragments[position];
        if (fragment == null) {
            Bundle arg = null;
            if(null != fragmentArgs)
                arg = fragmentArgs[position];
            fragment = Fragment.instantiate(context,
                    fragmentClassNames[position], arg);
            fragments[position] = fragment;
            transaction.add(viewPagerId, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // After the commit the field stays null until the next startUpdate opens a new one.
        if (null != transaction) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        return fragmentClassNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached fragment may have been detached by destroyItem, so it is attached again.
        if (null != fragments[position])
            transaction.attach(fragments[position]);
        return getFragment(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only its fragment's own root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes: the old page loses its menu and visible hint
        // before the new page gains them.
        if (fragment != currentFragment) {
            if (null != currentFragment) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (null != fragment) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (null == transaction)
            transaction = fragmentManager.beginTransaction();
    }
}
