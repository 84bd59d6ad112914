package com.lorrilor.itools.player;

import android.os.RemoteException;

final class ProgressUpdater implements Runnable {
	final RingtonePlayer player;

	ProgressUpdater(RingtonePlayer pp) {
		player = pp;
	}

	@Override
	public final void run() {
		long progress = 0;
		try {
			progress = player.musicService.getCurrentPosition();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		player.handler.postDelayed(player.progressRunnable, 1000L);
		if (!player.isIdle()) {
			player.listener.onProgress(progress, player.current);
		}
	}
}
