/*
 * Attached to the MediaPlayer by MusicPlayer.prepare; buffering percentages are received and
 * ignored.
 */
package com.lorrilor.itools.service;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final MusicPlayer player;
	BufferingListener(MusicPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// 缓冲进度不做处理
	}

}
