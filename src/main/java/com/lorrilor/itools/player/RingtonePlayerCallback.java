/*
 * Receives music service events for RingtonePlayer. onPrepared starts playback, notifies the
 * listener and begins progress polling; onCompletion notifies, clears current and stops polling.
 * Both do nothing when the player is idle, so a stop before preparation finishes keeps playback
 * from starting.
 */
package com.lorrilor.itools.player;

import com.lorrilor.itools.service.MusicCallBackStub;

final class RingtonePlayerCallback extends MusicCallBackStub {
	final RingtonePlayer player;

	RingtonePlayerCallback(RingtonePlayer player) {
		this.player = player;
	}

	@Override
	public final void onPrepared() {
		try {
			if (!player.isIdle()) {
				player.musicService.play();
				player.listener.onPlaybackStarted(player.current);
				player.handler.post(player.progressRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCompletion() {
		try {
			if (!player.isIdle()) {
				player.listener.onPlaybackCompleted(player.current);
				player.current = null;
				player.handler.removeCallbacks(player.progressRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
