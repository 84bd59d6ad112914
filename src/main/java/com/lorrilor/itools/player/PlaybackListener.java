/*
 * Callbacks RingtonePlayer uses to report playback events, each carrying the ringtone concerned;
 * onProgress passes the service's current position.
 */
package com.lorrilor.itools.player;

import com.lorrilor.itools.bean.RingtoneEntity;

public interface PlaybackListener {

	void onProgress(long progress, RingtoneEntity ringtone);

	void onPlaybackCompleted(RingtoneEntity ringtone);

	void onPlaybackStarted(RingtoneEntity ringtone);

	void onError(RingtoneEntity ringtone);

	void onStop(RingtoneEntity ringtone);
}
