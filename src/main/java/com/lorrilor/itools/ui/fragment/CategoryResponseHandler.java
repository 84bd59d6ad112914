/*
 * Callback for the category request. parseResult turns the response body into
 * RingtoneCategoryEntities, or into null when the JSON is malformed. onResult clears the
 * fragment's loading flag and posts either the data or the result code to the UI thread.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.RingtoneCategoryEntities;
import com.lorrilor.itools.net.HttpCallback;
import com.lorrilor.itools.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryResponseHandler
    implements HttpCallback
{

    public final Object parseResult(String content)
    {
        RingtoneCategoryEntities entities;
        try
        {
            entities = new RingtoneCategoryEntities(new JSONObject(content));
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            entities = null;
        }
        return entities;
    }

    public final void onResult(int result, Object obj)
    {
        // Cleared before anything is posted, so a retry tapped from the error view is accepted.
        fragment.loading = false;
        if(result == HttpRequest.EX_NONE)
            fragment.activity.runOnUiThread(new ShowCategoriesRunnable(this, obj));
        else
            fragment.activity.runOnUiThread(new ShowCategoryErrorRunnable(this, result));
    }

    final CategoryListFragment fragment;

     CategoryResponseHandler(CategoryListFragment fragment)
    {
        this.fragment = fragment;
    }
}
