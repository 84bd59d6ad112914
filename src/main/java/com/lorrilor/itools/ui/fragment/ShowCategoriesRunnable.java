/*
 * Applies a successful category response on the UI thread. It hides the loading and error views,
 * shows the list, replaces the fragment's categories with the parsed list and redraws the adapter.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.bean.RingtoneCategoryEntities;

final class ShowCategoriesRunnable
    implements Runnable
{

    private final Object data;
    final CategoryResponseHandler responseHandler;

    ShowCategoriesRunnable(CategoryResponseHandler handler, Object obj)
    {
        responseHandler = handler;
        data = obj;
    }

    public final void run()
    {
    	responseHandler.fragment.errorView.setVisibility(View.GONE);
    	responseHandler.fragment.loadingView.setVisibility(View.GONE);
    	responseHandler.fragment.listView.setVisibility(View.VISIBLE);
        // data holds the RingtoneCategoryEntities built by CategoryResponseHandler.parseResult.
        RingtoneCategoryEntities entities = (RingtoneCategoryEntities)data;
        responseHandler.fragment.categories = entities.categories;
        // setCategories is needed because the field now holds a different list object from the one
        // the adapter was built with.
        responseHandler.fragment.adapter.setCategories(responseHandler.fragment.categories);
        responseHandler.fragment.adapter.notifyDataSetChanged();
    }
}
