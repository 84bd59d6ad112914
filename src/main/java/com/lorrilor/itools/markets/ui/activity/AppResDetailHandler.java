/*
 * Receives the detail-load message. On success it stores the detail and fills the views; otherwise
 * it switches the view flipper to its second child and lets the carried exception handle itself.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorrilor.itools.bean.AppResDetailEntity;
import com.lorrilor.itools.markets.CodedException;

final class AppResDetailHandler extends Handler {
	final AppResDetailActivity activity;
	
	AppResDetailHandler(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// arg1 == 1: detail loaded; otherwise obj carries the error
			if (msg.arg1 == 1) {
				activity.detailEntity = (AppResDetailEntity) msg.obj;
				// A null detail leaves the screen unchanged.
				if (activity.detailEntity != null) {
					activity.fillDetails();
				}
			} else {
				activity.viewFlipper.setDisplayedChild(1);
				CodedException e = (CodedException) msg.obj;
				if (e != null) {
					e.handle();
				}
			}
		}
	}
}
