/*
 * Android service that owns the MusicPlayer and the wake lock and exposes them to clients through
 * a LocalMusicService binder. onCreate must run before any call, since it creates the player and
 * the wake lock. play, stop and pauseIfPlaying do nothing and the two queries return -1 until the
 * current source is prepared; the callback field registered by clients is read by the player's
 * listeners.
 */
package com.lorrilor.itools.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * 音乐播放 服务
 */
public class MusicService extends Service {
	
	private MusicPlayer player;
	
	private Handler handler;	// 事件处理器
	
	private MusicServiceStub binder;
	
	/**
	 * Set through registerCallBack; null means no client is notified.
	 */
	MusicCallBack callback = null;
	
	/**
	 * Not reference counted, so a single release undoes any number of acquires.
	 */
	PowerManager.WakeLock wakeLock;

	public MusicService() {
		// A Handler made without a Looper argument binds to the thread creating the service.
		handler = new ServiceHandler(this);
		binder = new LocalMusicService(this);
	}
	
	/**
	 * 播放音乐
	 */
	public final void play() {
		// Calls made before the source has finished preparing are ignored.
		if (player.isPrepared()) {
			player.start();
		}
	}

	/**
	 * 准备播放
	 */
	public final void setSource(String url) {
		// Holds the service lock so two setSource calls cannot run reset and prepare on the one
		// player at the same time.
		synchronized (this) {
			if (url != null) {
				player.prepare(url);
			}
		}
	}
	
	/**
	 * 获取当前播放进度
	 */
	public final long getCurrentPosition() {
		
		if (player.isPrepared()) {
			return player.getCurrentPosition();
		}
		
		// -1 tells the caller that no prepared source exists yet.
		return -1;
	}
	
	/**
	 * 获取歌曲长度
	 * @return
	 */
	public final long getDuration() {
		
		if (player.isPrepared()) {
			return player.getDuration();
		}
		
		return -1;
	}
	
	/**
	 * 停止音乐播放器, 并释放资源
	 */
	public final void stop() {
		
		if (player.isPrepared()) {
			player.stop();
		}
	}
	
	/**
	 * 暂停播放
	 */
	public final void pauseIfPlaying() {
		
		// isPlaying is only asked of a prepared player; otherwise the pause is skipped.
		boolean isPlaying = player.isPrepared() ? player.isPlaying() : false;
		if (isPlaying) {
			player.pause();
		}
	}
	
	/**
	 * 该服务在被绑定时调用
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder.asBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		player = new MusicPlayer(this);
		player.setHandler(handler);
		
		final PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		wakeLock.setReferenceCounted(false);
	}

	@Override
	public void onDestroy() {
		// A re-prepare queued after the media server died must not reach the released player.
		handler.removeCallbacksAndMessages(null);
		player.mediaPlayer.release();
		wakeLock.release();
		super.onDestroy();
	}

	/*
	 * 该服务与client端的所有连接断开时调用
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
}
