/*
 * Drives ringtone playback through a bound music service. bindService must have connected before
 * play, so that RingtoneServiceConnection has set musicService and registered the callback. play
 * only sets the source; the service's onPrepared callback starts playback and the progress loop.
 * current is the shared state: non-null means a ringtone is loaded, and null means idle.
 */
package com.lorrilor.itools.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.text.TextUtils;

import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.markets.AppContext;
import com.lorrilor.itools.service.MusicCallBackStub;
import com.lorrilor.itools.service.MusicService;
import com.lorrilor.itools.service.MusicServiceInterface;

import java.io.File;

public final class RingtonePlayer {

	private Context context;
	private static RingtonePlayer instance;

	private RingtonePlayer(Context context) {
		this.context = context;
		current = null;
	}

	/**
	 * Lazily creates one shared player; the context passed on later calls is ignored.
	 */
	public static RingtonePlayer getInstance(Context context) {
		if (instance == null) {
			instance = new RingtonePlayer(context);
		}
		return instance;
	}

	final int updateIntervalMs = 1000; // 1s
	private boolean bound = false;
	MusicServiceInterface musicService;
	private ServiceConnection serviceConnection = new RingtoneServiceConnection(
			this);

	final boolean isIdle() {
		return current == null;
	}

	/**
	 * Unbinds first so a repeat call replaces the old binding, ignoring the exception when nothing
	 * is bound. The action intent is tried first, and the explicit MusicService intent is used
	 * only if that throws.
	 */
	public final void bindService() {
		try {
			AppContext.getInstance().unbindService(serviceConnection);
		} catch (Exception e) {
		}
		boolean result = false;
		try {
			Intent intent = new Intent("com.lorrilor.itools.service.MUSIC_ACTION");
			AppContext.getInstance().bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
			result = true;
		} catch (Exception e) {
		}
		if (!result) {
			try {
				Intent intent = new Intent(AppContext.getInstance(),
						MusicService.class);
				AppContext.getInstance().bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
			}
		}
		bound = true;
	}

	final MusicCallBackStub callback = new RingtonePlayerCallback(this);

	/**
	 * Stops any current ringtone first, so the listener gets onStop for it. A non-empty path that
	 * exists on disk is played locally; otherwise url is used, and with neither, onError is
	 * reported.
	 */
	public final void play(RingtoneEntity ringtone) {
		try {
			if (!isIdle()) {
				stop();
			}
			current = ringtone;
			if (TextUtils.isEmpty(current.path)) {
				musicService.setSource(ringtone.url);
			} else {
				File f = new File(current.path);
				if (f.exists()) {
					musicService.setSource(f.getAbsolutePath());
				} else {
					if (ringtone.url != null) {
						musicService.setSource(ringtone.url);
					} else {
						listener.onError(ringtone);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are reported only while a ringtone is still current.
			if (!isIdle()) {
				listener.onError(ringtone);
			}
		}
	}

	PlaybackListener listener;
	Handler handler = new Handler();
	RingtoneEntity current;

	public final void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public final RingtoneEntity getCurrent() {
		return current;
	}

	/**
	 * Resumes the service's already loaded source without setting a new one and restarts progress
	 * polling; pause stops that polling.
	 */
	public final void start(RingtoneEntity ringtone) {
		try {
			current = ringtone;
			musicService.play();
			handler.post(progressRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void pause() {
		try {
			musicService.pauseIfPlaying();
			handler.removeCallbacks(progressRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stop() {
		try {
			if (!isIdle()) {
				listener.onStop(current);
				handler.removeCallbacks(progressRunnable);
				musicService.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared even when the listener or the service throws, so the player goes idle.
			current = null;
		}
	}

	Runnable progressRunnable = new ProgressUpdater(
			this);
}
