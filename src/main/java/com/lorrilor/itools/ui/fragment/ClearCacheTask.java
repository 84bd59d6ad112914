/*
 * Deletes the private icon_cache directory and the API client's cache path, then posts
 * ClearCacheDoneRunnable so that the toast is shown on the UI thread.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Context;

import com.lorrilor.itools.api.ApiClient;
import com.selvobex.util.FileUtils;

final class ClearCacheTask implements Runnable {
	final ClearCacheClickListener listener;

    ClearCacheTask(ClearCacheClickListener listener)
  {
    this.listener = listener;
  }

@Override
public final void run() {
    FileUtils.deleteRecursively(this.listener.settings.activity.getDir("icon_cache", Context.MODE_PRIVATE));
    FileUtils.deleteFile(ApiClient.getCachePath());
    // The toast is posted only while the fragment still holds an activity.
    if (this.listener.settings.activity != null)
    	this.listener.settings.activity.runOnUiThread(new ClearCacheDoneRunnable(this));
  }
}
