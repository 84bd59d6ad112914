/*
 * Binds ringtone entities to list rows and drives each row's download and playback display.
 * Download state comes from two tags on the entity: a DownloadTask under "dl_down" and a finished
 * DownloadRecord under "dl_finish". getView and refreshItem turn these tags into the progress
 * area, the status text and the action icon. A click on the action button starts, pauses or
 * resumes a download, or opens the setting dialog; play clicks go to a RingtonePlayClickListener
 * made for each row. Playback progress arrives through sendPlayUpdate, which hands the entity to a
 * RingtoneHandler on the main looper so that only that row is redrawn.
 */
package com.lorrilor.itools.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.stats.agent.StatsAgent;
import com.lorrilor.itools.bean.DLRingtoneParamsEntity;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.markets.view.RingtonRotateAnimation;
import com.lorrilor.itools.markets.view.RingtoneSettingBuilder;
import com.lorrilor.itools.player.RingtonePlayer;
import com.lorrilor.itools.util.DisplayUtils;
import com.selvobex.util.FileUtils;
import com.selvobex.util.SizeFormatter;

import java.util.ArrayList;

public final class RingtoneAdapter extends ItemRefreshAdapter implements View.OnClickListener{
	Activity activity;
	private LayoutInflater inflater;
	ArrayList<RingtoneEntity> ringtones;
	
	/**
	 * List whose visible children RingtoneHandler looks up to redraw a single row.
	 */
	CustomeListView listView;
	/**
	 * Shared player; getView compares its current entity with each row's entity to decide which
	 * row shows progress.
	 */
	RingtonePlayer player;
	/**
	 * Rotation of the play icon, which RingtonePlayClickListener creates or resumes; the
	 * interpolator is kept alongside it.
	 */
	RingtonRotateAnimation rotateAnimation;
	LinearInterpolator interpolator;
	/**
	 * Bound to the activity's main looper, so row updates posted through sendPlayUpdate run on the
	 * UI thread.
	 */
	private Handler handler;
	/**
	 * Scratch buffers shared by getView and RingtoneHandler for every row; each use clears them
	 * first, so no text carries over between calls.
	 */
	StringBuilder durationText = new StringBuilder();
	SpannableStringBuilder infoText = new SpannableStringBuilder();
	
	public RingtoneAdapter(CustomeListView listView,Activity activity, ArrayList<RingtoneEntity> ringtones,RingtonePlayer player) {
		this.activity = activity;
		this.ringtones = ringtones;
		this.inflater = LayoutInflater.from(this.activity);
		this.listView = listView;
		this.player = player;
		handler = new RingtoneHandler(this, activity.getMainLooper());
	}
	
	/**
	 * Opens the setting dialog for a downloaded file: the negative button only cancels, and the
	 * confirm button applies the chosen uses to path through RingtoneSetCallback.
	 */
	private void showSetDialog(final String path) {
		RingtoneSettingBuilder builder = new RingtoneSettingBuilder(activity, path);
		builder.setNegativeListener(new DialogCancelListener(this));
		builder.setConfirmListener(new RingtoneSetCallback(this, path));
		builder.build().show();
	}
	
	/**
	 * Updates one visible row in place from the entity's download tags without rebinding it. A
	 * finished record takes precedence over a task, and a completed task looks the same as a
	 * record. An unfinished task shows byte progress and a status for queued, running or any other
	 * state, and no tag shows the plain download icon. A row without a holder, or a position past
	 * the end of the list, is ignored.
	 */
	@Override
	public void refreshItem(int position, View item) {
		RingtoneViewHolder holder = (RingtoneViewHolder) item.getTag();
		if (holder != null && position < ringtones.size()) {
			RingtoneEntity ringtone = ringtones.get(position);
			DownloadTask task = (DownloadTask) ringtone.getTag("dl_down");
			DownloadRecord record = (DownloadRecord) ringtone.getTag("dl_finish");
			if (record != null) {
				holder.progressLayout.setVisibility(View.GONE);
				holder.durationText.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.ringtone_setting);
			} else if (task != null) {
				if (task.isComplete()) {
					holder.progressLayout.setVisibility(View.GONE);
					holder.durationText.setVisibility(View.VISIBLE);
					holder.actionButton.setBackgroundResource(R.drawable.ringtone_setting);
				} else {
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.durationText.setVisibility(View.GONE);
					// The text reads downloaded/total, each side formatted by SizeFormatter; the
					// bar takes the raw byte counts cast to int as its max and progress.
					String proc = String.format("%s/%s", SizeFormatter.formatSize(task.getDownloadedBytes()), SizeFormatter.formatSize(task.getTotalSize()));
					holder.progressText.setText(proc);
					holder.progressBar.setMax((int)task.getTotalSize());
					holder.progressBar.setProgress((int)task.getDownloadedBytes());
					if (task.isQueued()) {
						holder.statusText.setText(R.string.str_16);
						holder.actionButton.setBackgroundResource(R.drawable.ringtone_download);
					} else if (task.isRunning()) {
						holder.statusText.setText(task.getSpeed());
						holder.actionButton.setBackgroundResource(R.drawable.ringtone_download);
					} else {
						holder.statusText.setText(R.string.str_17);
						holder.actionButton.setBackgroundResource(R.drawable.ringtone_download);
					}
				}
			} else {
				holder.progressLayout.setVisibility(View.GONE);
				holder.durationText.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.ringtone_download);
			} 
		}
	}
	
	/**
	 * Asks the handler to redraw the row of tone, but sends nothing unless the player has a
	 * current tone; code 2 is the message RingtoneHandler acts on.
	 */
	public void sendPlayUpdate(RingtoneEntity tone) {
		if (player != null && player.getCurrent() != null && handler != null) {
			Message message = new Message();
			message.what = 2;
			message.obj = tone;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Only replaces the list reference; rows change once notifyDataSetChanged is called.
	 */
	public void setRingtones(ArrayList<RingtoneEntity> ringtones) {
		this.ringtones = ringtones;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return this.ringtones == null ? 0 : this.ringtones.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built once per inflated view and stored as its tag, which later binds,
		// refreshItem and RingtoneHandler read back.
		RingtoneViewHolder holder = null;
		if (convertView == null) {
			holder = new RingtoneViewHolder(this);
			convertView = inflater.inflate(R.layout.ringtonelist_item, null);
			holder.actionButton = (ImageView) convertView.findViewById(R.id.ringtone_download);
			holder.playButton = (ImageView) convertView.findViewById(R.id.ringtone_play);
			holder.nameText = (TextView) convertView.findViewById(R.id.ringtone_name);
			holder.durationText = (TextView) convertView.findViewById(R.id.ringtone_duration_and_size);
			holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.download);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			holder.progressText = (TextView) convertView.findViewById(R.id.proc);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (RingtoneViewHolder) convertView.getTag();
		}
		RingtoneEntity ringtone = this.ringtones.get(position);
		// The action button carries its entity as a tag for onClick; both listeners are set on
		// every bind because a recycled row moves between entities.
		holder.actionButton.setTag(ringtone);
		holder.actionButton.setOnClickListener(this);
		holder.playButton.setOnClickListener(new RingtonePlayClickListener(this, ringtone));
		if (!TextUtils.isEmpty(ringtone.name)) {
			holder.nameText.setText(ringtone.name);
		}
		if (!TextUtils.isEmpty(ringtone.size)) {
			// The shared builder is emptied, then filled with the formatted duration, a bar and
			// the size string.
			durationText.setLength(0);
			holder.durationText.setText(durationText.append(DisplayUtils.formatDuration(ringtone.durtion)).append("|")
				.append(ringtone.size).toString());
		}
		DownloadTask task = (DownloadTask) ringtone.getTag("dl_down");
		final DownloadRecord record = (DownloadRecord) ringtone.getTag("dl_finish");
		// Unlike refreshItem, the two tags are checked in turn here, so when an entity has both a
		// record and a task, the task branch runs last and decides the row.
		if (task != null || record != null) {
			if (record != null) {
				holder.progressLayout.setVisibility(View.GONE);
				holder.durationText.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.ringtone_setting);
			} 
			if (task != null){
				if (task.isComplete()) {
					holder.progressLayout.setVisibility(View.GONE);
					holder.durationText.setVisibility(View.VISIBLE);
					holder.actionButton.setBackgroundResource(R.drawable.ringtone_setting);
				} else {
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.durationText.setVisibility(View.GONE);
					holder.actionButton.setBackgroundResource(R.drawable.ringtone_download);
					String proc = String.format("%s/%s", SizeFormatter.formatSize(task.getDownloadedBytes()), SizeFormatter.formatSize(task.getTotalSize()));
					holder.progressText.setText(proc);
					holder.progressBar.setMax((int)task.getTotalSize());
					holder.progressBar.setProgress((int)task.getDownloadedBytes());
					// Queued and running tasks get their own text, state 1 gets its own string,
					// and every other state falls through to the last string.
					if (task.isQueued()) {
						holder.statusText.setText(R.string.str_16);
					} else if (task.isRunning()) {
						holder.statusText.setText(task.getSpeed());
					} else if (task.getState() == 1) {
						holder.statusText.setText(R.string.str_17);
					} else {
						holder.statusText.setText(R.string.str_18);
					}
				}
			}
		} else {
			holder.progressLayout.setVisibility(View.GONE);
			holder.durationText.setVisibility(View.VISIBLE);
			holder.actionButton.setBackgroundResource(R.drawable.ringtone_download);
		}
		
		// Only the entity the player holds as current shows play progress; the check compares
		// identity, not equality.
		if (player.getCurrent() == ringtone) {
			ringtone.updatePlayView(holder.playButton, activity);
			// While playing or paused, the text becomes position/duration | size, with the
			// /duration part only when the duration is positive and the first five characters
			// colored by a span; in any other state only the duration is shown.
			if (ringtone.playState == RingtoneEntity.PLAYSTATE.PLAY_STATE 
					|| ringtone.playState == RingtoneEntity.PLAYSTATE.PAUSE_STATE) {
				durationText.delete(0, durationText.length());
				durationText.append(DisplayUtils.formatTime(ringtone.currentPosition));
				if (ringtone.durtion > 0) {
					durationText.append("/");
					durationText.append(DisplayUtils.formatDuration(ringtone.durtion));
				}
				durationText.delete(0, durationText.length());
				durationText.append(DisplayUtils.formatTime(ringtone.currentPosition));
				if (ringtone.durtion > 0) {
					durationText.append("/");
					durationText.append(DisplayUtils.formatDuration(ringtone.durtion));
				}
				infoText.clear();
				infoText.append(durationText.toString());
				infoText.setSpan(new ForegroundColorSpan(Color.parseColor("#2aaac1")), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				// The builder is reused to form the " | size" suffix, which is appended after the
				// span has been set.
				durationText.setLength(0);
				infoText.append(durationText.append(" | ").append(ringtone.size).toString());
				holder.durationText.setText(infoText);
			} else {
				holder.durationText.setText(DisplayUtils.formatDuration(ringtone.durtion));
			}
		} else {
			// Every other entity is forced back to its initial state, and its play view is redrawn
			// to match.
			ringtone.playState = RingtoneEntity.PLAYSTATE.INIT_STATE;
			ringtone.updatePlayView(holder.playButton, activity);
		}
		return convertView;
	}

	/**
	 * Handles the action button, whose tag set in getView gives the entity. With a task, a
	 * completed one opens the setting dialog on the task's file, a queued or running one is paused
	 * and any other is resumed. Without a task, a finished record opens the dialog on its file.
	 * Otherwise a new download is queued if external storage is mounted, or a toast is shown.
	 */
	@Override
	public void onClick(View v) {
		RingtoneEntity ringtone = (RingtoneEntity) v.getTag();
		DownloadTask task = (DownloadTask) ringtone.getTag("dl_down");
		if (task != null) {
			// The type is set before any branch, so completed tasks get it too; addTask below is
			// passed the same value.
			task.setType(1322);
			if (task.isComplete()) {
				ringtone.path = task.getPath();
				showSetDialog(ringtone.path);
				return;
			}
			if (task.isQueued()) {
				DownloadManager.getInstance().pauseTask(task);
			} else if (task.isRunning()) {
				DownloadManager.getInstance().pauseTask(task);
			} else {
				DownloadManager.getInstance().resumeTask(task);
			}
		} else {
			DownloadRecord record = (DownloadRecord) ringtone.getTag("dl_finish");
			if (record != null) {
				ringtone.path = record.getFilePath();
				showSetDialog(ringtone.path);
			} else {
				if (FileUtils.isExternalStorageMounted()) {
					StatsAgent.onEvent(activity, "Ringtone_Download_Start");
					DLRingtoneParamsEntity downloadTaskEntity = new DLRingtoneParamsEntity();
					// The download url serves as the id of the params entity.
					downloadTaskEntity.id = ringtone.url;
					downloadTaskEntity.name = ringtone.name;
					downloadTaskEntity.size = ringtone.size;
					task = DownloadManager.getInstance().addTask(ringtone.url, ringtone.name, null, 
							1322, downloadTaskEntity);
					// Tagging the new task makes the next bind or refreshItem show its progress,
					// and makes the next click pause it.
					ringtone.setTag("dl_down", task);
				} else {
					ToastUtils.show(activity.getApplicationContext(), R.string.str_14);
				}
			}
		}
	}
}
