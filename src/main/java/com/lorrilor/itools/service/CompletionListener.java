/*
 * Runs when a track finishes: it posts message 2, which ServiceHandler turns into a wake lock
 * release, then tells the registered client callback. A RemoteException from the client is logged
 * and dropped.
 */
package com.lorrilor.itools.service;

import android.media.MediaPlayer;
import android.os.RemoteException;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final MusicPlayer player;
	CompletionListener(MusicPlayer player) {
		this.player = player;
	}
	@Override
	public final void onCompletion(MediaPlayer mp) {
		
		if (player.handler != null) {
			// 释放唤醒锁
			player.handler.sendEmptyMessage(2);
		}
		
		// 播放结束后通知客户端
		if (player.service.callback != null) {
			try {
				player.service.callback.onCompletion();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
