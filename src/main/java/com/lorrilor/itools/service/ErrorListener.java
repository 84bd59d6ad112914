/*
 * Recovers from a media server crash by releasing the dead MediaPlayer, creating a new one with
 * the same wake mode, and asking ServiceHandler to prepare the same url again after 2 seconds.
 * prepared is cleared first so MusicService refuses play and position calls meanwhile.
 */
package com.lorrilor.itools.service;

import android.media.MediaPlayer;
import android.os.PowerManager;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	final MusicPlayer player;
	ErrorListener(MusicPlayer player) {
		this.player = player;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
			player.prepared = false;
			
			player.mediaPlayer.release();
			player.mediaPlayer = new MediaPlayer();
			player.mediaPlayer.setWakeMode(player.service, PowerManager.PARTIAL_WAKE_LOCK);
			
			// 2秒后通知事件处理器
			player.handler.sendMessageDelayed(player.handler.obtainMessage(3, player.url), 2000);
			
			return true;
		}
		default:
			// Returning false makes MediaPlayer call its completion listener next.
			return false;
		}
	}

}
