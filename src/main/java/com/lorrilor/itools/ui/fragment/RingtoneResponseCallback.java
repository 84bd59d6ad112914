/*
 * Handles each ringtone page response. parseResult builds ringtone entities from the JSON body.
 * onResult either reports a failure or tags each ringtone with its download state before posting
 * the page to the UI thread. A failure shows the fragment's error view only while the list is
 * empty; otherwise the rows stay. The requesting flag is cleared either here or by
 * RingtoneResultRunnable after it appends the page.
 */
package com.lorrilor.itools.ui.fragment;

import android.text.TextUtils;

import com.lorrilor.itools.bean.DLRingtoneParamsEntity;
import com.lorrilor.itools.bean.RingtoneEntities;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.net.HttpCallback;
import com.lorrilor.itools.net.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class RingtoneResponseCallback implements HttpCallback {
	final RingtoneTabListFragment fragment;

	RingtoneResponseCallback(RingtoneTabListFragment ringtoneTabListFragment) {
		this.fragment = ringtoneTabListFragment;
	}

	@Override
	public final Object parseResult(String content) {

		// A null or empty body yields null before any parsing, the same result as malformed JSON.
		if (TextUtils.isEmpty(content))
			return null;
		RingtoneEntities entities = null;
		try {
			JSONObject json = new JSONObject(content);
			entities = new RingtoneEntities(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entities;
	}

	@Override
	public final void onResult(int status, Object result) {
		if (result == null || status != HttpRequest.EX_NONE) {
			if (fragment.activity == null) {
				// Detached: there is no screen to show the failure on.
			} else if (fragment.ringtones.size() == 0) {
				// No rows yet, so updateState replaces the screen with the error view.
				fragment.activity
						.runOnUiThread(new RingtoneErrorRunnable(this, status));
			} else {
				// Rows already on screen are kept, and only the list view's showLoading runs.
				fragment.activity.runOnUiThread(new Runnable() {
					public void run() {
						fragment.listView.showLoading();
					}
				});
			}
		} else {
			RingtoneEntities entities = (RingtoneEntities) result;
			// A response that arrives after detach is dropped, and requesting is cleared below.
			if (fragment.activity != null) {
				if (entities != null && entities.ringtones != null
						&& entities.ringtones.size() != 0) {

					// Active downloads are indexed by their original URL so each ringtone's url
					// needs one lookup.
					ArrayList<DownloadTask> tasks = DownloadManager
							.getInstance().getTasks();
					HashMap<String, DownloadTask> runningTasks = new HashMap<String, DownloadTask>();
					for (int i = 0; i < tasks.size(); i++) {
						DownloadTask task = tasks.get(i);
						runningTasks.put(task.getOriginalUrl(), task);
					}

					ArrayList<DownloadRecord> records = DownloadManager
							.getInstance().getRecords();
					// Finished downloads are indexed by the id in their DLRingtoneParamsEntity,
					// keeping only records of type 1322 whose data is non-null.
					HashMap<String, DownloadRecord> finishTasks = new HashMap<String, DownloadRecord>();
					for (int i = 0; i < records.size(); i++) {
						DownloadRecord record = records.get(i);
						if (record.getType() == 1322) {
							if (record.getType() == 1322) {
								DLRingtoneParamsEntity w = (DLRingtoneParamsEntity) record
										.getData();
								if (w != null) {
									finishTasks.put(w.id, record);
								}
							}
						}
					}

					// An active task wins: a ringtone found in both maps gets only the dl_down
					// tag.
					for (int i = 0; i < entities.ringtones.size(); i++) {
						RingtoneEntity ringtone = entities.ringtones.get(i);
						if (runningTasks.containsKey(ringtone.url)) {
							// 正在下载
							ringtone
									.setTag("dl_down", runningTasks
											.get(ringtone.url));
						} else if (finishTasks.containsKey(ringtone.url)) {
							// 下载完成
							ringtone.setTag("dl_finish", finishTasks.get(ringtone.url));
						}
					}
				}
				// Posted for every successful parse, including an empty page, because on this path
				// RingtoneResultRunnable is what clears requesting.
				fragment.activity
						.runOnUiThread(new RingtoneResultRunnable(this, entities));
			}
		}
		// Cleared here unless a page went to RingtoneResultRunnable, which clears it once the rows
		// are appended, so the next page asks for the next offset.
		if (result == null || status != HttpRequest.EX_NONE || fragment.activity == null)
			fragment.requesting = false;
	}
}
