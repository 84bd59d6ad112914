package com.lorrilor.itools.player;

import com.lorrilor.itools.bean.RingtoneEntity;

public interface PlaybackListener {

	void onProgress(long progress, RingtoneEntity ringtone);

	void onPause2(RingtoneEntity ringtone);

	void onResume2(RingtoneEntity ringtone);

	void onError(RingtoneEntity ringtone);

	void onStop(RingtoneEntity ringtone);
}
