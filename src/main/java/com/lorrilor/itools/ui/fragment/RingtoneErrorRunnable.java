/*
 * Posted when a ringtone request fails while no rows are listed; run passes the status to the
 * fragment's updateState to show the error view.
 */
package com.lorrilor.itools.ui.fragment;

final class RingtoneErrorRunnable implements Runnable {
	final RingtoneResponseCallback callback;
	private final int errorCode;

	RingtoneErrorRunnable(RingtoneResponseCallback ringtoneResponseCallback, int errorCode) {
		this.callback = ringtoneResponseCallback;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		this.callback.fragment.updateState(this.errorCode);
	}
}
