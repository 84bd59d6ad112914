/*
 * Routes the results posted by AppResListFragment.run on the handler's thread: what 1 goes to
 * handleLoadResult, what 2 goes to handleBannerResult, and any other value is dropped.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Handler;
import android.os.Message;

final class AppResListMessageHandler extends Handler {
	final AppResListFragment fragment;

	AppResListMessageHandler(AppResListFragment appResListFragment) {
		super();
		this.fragment = appResListFragment;

	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			this.fragment.handleLoadResult(message);
		} else if (message.what == 2) {
			this.fragment.handleBannerResult(message);
		}
	}
}
