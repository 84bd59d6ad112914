/*
 * Callback for ringtone page requests. parseResult turns an empty body or invalid JSON into null.
 * onResult marks download states on a parsed page and hands it to ShowRingtonesRunnable. On
 * failure it shows the full error view only when no rows are loaded yet; otherwise it only resets
 * the list footer, leaving the rows in place.
 */
package com.lorrilor.itools.ui.fragment;

import android.text.TextUtils;

import com.lorrilor.itools.bean.RingtoneEntities;
import com.lorrilor.itools.net.HttpCallback;
import com.lorrilor.itools.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class RingtoneResponseHandler implements HttpCallback
{

    public final Object parseResult(String content)
    {
        RingtoneEntities entities;
        if(!TextUtils.isEmpty(content))
            try
            {
                entities = new RingtoneEntities(new JSONObject(content));
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                entities = null;
            }
        else
        {
            entities = null;
        }
        return entities;
    }

    public final void onResult(int result, Object obj)
    {

        // A null page counts as a failure even when the result is EX_NONE.
        if(obj != null && result == HttpRequest.EX_NONE)
        {
        	RingtoneEntities entities = (RingtoneEntities)obj;
            if(fragment.activity != null)
            {
                // Download tags are set before the page is handed to the UI thread.
                RingtoneListFragment.markDownloadStates(entities.ringtones);
                fragment.activity.runOnUiThread(new ShowRingtonesRunnable(this, entities));
            }
        } else
        if(fragment.activity == null)
        {
            // Detached: there is no screen to show the failure on.
        } else
        if(fragment.ringtones.size() == 0)
            fragment.activity.runOnUiThread(new ShowRingtoneErrorRunnable(this, result));
        else
            fragment.activity.runOnUiThread(new Runnable() {
                public void run() {
                    fragment.listView.showLoading();
                }
            });
        // Cleared here unless a page went to ShowRingtonesRunnable, which clears it once the rows
        // are appended, so loadList asks for the next offset.
        if(obj == null || result != HttpRequest.EX_NONE || fragment.activity == null)
            fragment.loading = false;
    }

    /**
     * The fragment whose loading flag, list and views this handler updates.
     */
    final RingtoneListFragment fragment;

     RingtoneResponseHandler(RingtoneListFragment fragment)
    {
        this.fragment = fragment;
    }
}
