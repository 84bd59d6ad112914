/*
 * Timer job run every second by DownloadManager: while any slot is taken it updates the
 * notification text and each task's speed string, sends a local Timer broadcast and starts
 * DownloadService; otherwise it cancels the notification and stops the service.
 */
package com.lorrilor.itools.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selvobex.util.SizeFormatter;

import java.util.TimerTask;

final class SpeedTimerTask extends TimerTask {

	final DownloadManager manager;

	SpeedTimerTask(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if (manager.runningCount.get() > 0) {
			String message = String.format("%d个任务正在下载, 点击查看", manager.runningCount.get());

			manager.notifier.show(message);

			for (int i = 0; i < manager.tasks.size(); i++) {
				DownloadTask task = manager.tasks.get(i);
				// Every pending task is sampled, queued or paused ones too, so their sample
				// windows keep moving.
				int bytes = task.calcSpeed();
				String speed = SizeFormatter.formatSizeCompact(bytes);
				task.setSpeed(String.format("%s/S", speed));
			}

			Context context = manager.context;
			Intent timerIntent = new Intent();
			timerIntent.setAction("Timer");
			LocalBroadcastManager.getInstance(context).sendBroadcast(timerIntent);
			
			Intent service = new Intent(manager.context, DownloadService.class);
			manager.context.startService(service);

		} else {
			manager.notifier.cancel();
			Intent service = new Intent(manager.context, DownloadService.class);
			manager.context.stopService(service);
		}
	}

}
