/*
 * Polls the playback position on the player's handler every updateIntervalMs and forwards it while
 * a ringtone is current. It reschedules itself before reading, so the loop runs until the player
 * removes its callbacks.
 */
package com.lorrilor.itools.player;

import android.os.RemoteException;

final class ProgressUpdater implements Runnable {
	final RingtonePlayer player;

	ProgressUpdater(RingtonePlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		long progress = 0;
		player.handler.postDelayed(player.progressRunnable, player.updateIntervalMs);
		try {
			progress = player.musicService.getCurrentPosition();
		} catch (RemoteException e1) {
			// No position was read, so the listener keeps the last one.
			e1.printStackTrace();
			return;
		}
		if (!player.isIdle()) {
			player.listener.onProgress(progress, player.current);
		}
	}
}
