/*
 * Called when asynchronous preparation finishes: it sets the player's prepared flag, which unlocks
 * MusicService's play and query calls, then notifies the registered client, logging any
 * RemoteException.
 */
package com.lorrilor.itools.service;

import android.media.MediaPlayer;
import android.os.RemoteException;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final MusicPlayer player;
	PreparedListener(MusicPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		player.prepared = true;
		// 通知客户端
		if (player.service.callback != null) {
			try {
				player.service.callback.onPrepared();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
