/*
 * Fetches the detail for the activity's appId and hands the outcome to the activity's handler as a
 * single message whose what is 1.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Message;

import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.markets.CodedException;

final class AppDetailLoadRunnable implements Runnable {
	final AppResDetailActivity activity;
	
	AppDetailLoadRunnable(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		try {
			msg.obj = ApiClient.getAppDetail(activity.appId);
			// An arg1 of 1 tells the handler that obj is the detail, and 2 tells it that obj is
			// the exception.
			msg.arg1 = 1;
		} catch (CodedException e) {
			msg.obj = e;
			msg.arg1 = 2;
		}
		activity.handler.sendMessage(msg);
	}
}
