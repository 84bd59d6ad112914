/*
 * Keeps a ListView of AppResSimpleEntity rows in step with download and package events. Download
 * callbacks that change entity tags (added, finished, deleted) run Attach, Finish or
 * ClearDownloadTask through BackgroundTask, and those tasks post their UI work back through
 * handler. Timer and pause callbacks post a refresh straight to handler. Package events arrive
 * through EventBus on the main thread and can drop entries once pause() has been called; the
 * registration made in the constructor lasts until unregisterEvents.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadListener;
import com.lorrilor.itools.pkgevent.PackageAction;
import com.lorrilor.itools.pkgevent.PackageEvent;
import com.lorrilor.itools.net.BackgroundTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class DownloadRefreshController implements DownloadListener {

	/**
	 * Set by pause() and never cleared in this class; while true, package events can remove
	 * entries from entities.
	 */
	private boolean paused = false;

	private ListView listView;
	private RefreshCallback callback;
	/**
	 * Package-private so the task classes in this package can reach the adapter, the list and the
	 * handler.
	 */
	ItemRefreshAdapter adapter;
	ArrayList<AppResSimpleEntity> entities;
	/**
	 * Runnables from onTimer, onPause and the background tasks all run on this handler, so adapter
	 * and ListView calls happen on its thread.
	 */
	Handler handler;
	
	public DownloadRefreshController(Handler handler,
			ArrayList<AppResSimpleEntity> entities, ItemRefreshAdapter adapter, 
				ListView listView) {
		this.handler = handler;
		this.entities = entities;
		this.adapter = adapter;
		this.listView = listView;
		
		// Registers for package events at construction; unregisterEvents undoes it.
		EventBus.getDefault().register(this, PackageEvent.class);
	}
	
	public void setCallback(RefreshCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onTimer() {
		handler.post(new RefreshOnTimerTask(this));
	}

	@Override
	public void onPause() {
		handler.post(new RefreshAfterPauseTask(this));
	}

	@Override
	public void onTaskAdded(final long downloadId) {
		// Matching the new task to an entity happens off the handler's thread, and
		// AttachDownloadTask posts its own UI update afterwards.
		BackgroundTask.execute(new AttachDownloadTask(this, downloadId), false);
	}

	@Override
	public void onTaskFinished(final long downloadId) {
		BackgroundTask.execute(new DownloadFinishTask(this, downloadId), false);
	}

	@Override
	public void onTaskDeleted(final long downloadId) {
		BackgroundTask.execute(new ClearDownloadTask(this, downloadId), false);
	}
	
	@Override
	public void onAfterDelete() {

	}
	
	public void unregisterEvents() {
		EventBus.getDefault().unregister(this, PackageEvent.class);
	}
	
	public void pause() {
		this.paused = true;
	}
	
	public void refreshVisibleItems() {
		
		// A full notify comes first, then refreshItem is called on each on-screen child below.
		adapter.notifyDataSetChanged();
		
		final ListView listView = this.listView;
		int start = listView.getFirstVisiblePosition();
		// the first row is never refreshed
		start = start == 0 ? 1 : start;
		
		final int end = listView.getLastVisiblePosition();
		for (int i = start; i <= end; i++) {
			// getChildAt takes an index among on-screen children, so the list position is offset
			// by the first visible one: with first visible 5, position 7 is child 2.
			final View view = listView.getChildAt(i - listView.getFirstVisiblePosition());
			if (view != null) {
				adapter.refreshItem(i, view);
			}
		}
	}

	/**
	 * EventBus calls this on the main thread for each PackageEvent while it is registered; only
	 * the first entity whose id equals the package name is handled.
	 */
	public void onEventMainThread(final PackageEvent event) {
	    
		final PackageAction action = event.getAction();
		final PackageInfo info = event.getPackageInfo();

	    for (int i = 0; i < entities.size(); i++) {
    		final AppResSimpleEntity entity = entities.get(i);

    		if (info.packageName.equals(entity.id)) {
    		    
    		    // once paused, installed or removed apps drop out of the list
    		    if (paused) {
    		        
    		        if (action == PackageAction.Replace) {
    		            // A replaced package drops its entry only when the installed versionCode
    		            // equals the listed version_code.
    		            if (info.versionCode == entity.version_code) {
    		                entities.remove(entity);
    		            }
    		        }
    		        else if (action == PackageAction.Remove) {
    		            entities.remove(entity);
    		        }
    		    }
    		    
    			// Notifies on any match, paused or not. The break right after it also stops the
    			// index loop from running on a list it may have just shortened.
    			adapter.notifyDataSetChanged();
    			break;
    		}
    	}
	}
}
