/*
 * Shows and cancels one ongoing download notification. A single id and builder are reused, so each
 * show call replaces the text of the previous notification instead of adding another. Tapping it
 * opens DownloadFragmentActivity. Because it is ongoing, the user cannot swipe it away, so cancel
 * has to be called to remove it.
 */
package com.lorrilor.itools.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.markets.ui.activity.DownloadFragmentActivity;

public final class DownloadNotification {

	private Context context;

	private NotificationManager notificationManager;

	private int notificationId = 0;

	private NotificationCompat.Builder builder;

	public DownloadNotification(Context c) {
		this.context = c;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// show and cancel both use this resource id, which is how cancel removes what show posted.
		notificationId = R.id.NtDownload;
		builder = new NotificationCompat.Builder(context);
	}

	public final void cancel() {
		notificationManager.cancel(notificationId);
	}

	public final void show(String extra) {
		builder.setSmallIcon(R.drawable.ic_notify);
		builder.setLargeIcon(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.ic_launcher));
		builder.setContentTitle(context.getResources().getString(
				R.string.app_name));
		builder.setContentText(extra);

		builder.setOngoing(true);

		Intent intent = new Intent(context, DownloadFragmentActivity.class);
		// With request code 0 and FLAG_UPDATE_CURRENT, every show call reuses the same
		// PendingIntent and updates it instead of creating a new one.
		PendingIntent pi = PendingIntent
				.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pi);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, builder.build());

	}
}
