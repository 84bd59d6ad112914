package com.selvobex.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrilor.itools.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Hosts the main screen's pages and shows one at a time. Page i goes into the activity's fragment
 * manager under the tag "" + i, in this layout, the first time it is shown; MainActivity looks the
 * pages up by that tag when it saves its state.
 */
public class ContentLayout extends FrameLayout {
    private FragmentActivity activity;
    private final ArrayList<PageEntry> pages = new ArrayList<PageEntry>();

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void attach(FragmentActivity fragmentActivity) {
        activity = fragmentActivity;
    }

    /**
     * Pages are numbered in the order they are added.
     */
    public final void addFragment(BaseFragment fragment) {
        PageEntry entry = new PageEntry();
        entry.fragment = fragment;
        pages.add(entry);
    }

    /**
     * Shows the starting page without calling its onShow, which the following setCurrentItem
     * does. The bundle is not read: pages the activity got back from its saved state are already
     * added, so they are only shown or hidden, never added again.
     */
    public final void initialize(Bundle savedInstanceState, int currentItem) {
        showPage(currentItem);
    }

    /**
     * Shows page position, hides the others and tells the page it is shown.
     */
    public final void setCurrentItem(int position) {
        showPage(position);
        pages.get(position).fragment.onShow();
    }

    private void showPage(int position) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            BaseFragment fragment = pages.get(i).fragment;
            if (i == position) {
                if (fragment.isAdded())
                    transaction.show(fragment);
                else
                    transaction.add(getId(), fragment, "" + i);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        // Run now, so that isAdded already holds for the next call.
        manager.executePendingTransactions();
    }
}
