/*
 * Wraps one MediaPlayer for MusicService: prepare resets it, loads a url and starts asynchronous
 * preparation, and the prepared flag stays false until PreparedListener sets it. MusicService
 * checks isPrepared before start, stop, pause, position and duration calls. The listener classes
 * read and write this object's fields, and ErrorListener may replace mediaPlayer and later
 * re-prepare the stored url through the handler. start, pause and stop also acquire or release the
 * service's wake lock.
 */
package com.lorrilor.itools.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

/***************************************************************************
 *                   Engine                                                * 
 ***************************************************************************/
final class MusicPlayer {
		
	final MusicService service;
	/**
	 * Not final because ErrorListener swaps in a new instance after the media server dies.
	 */
	MediaPlayer mediaPlayer;
	boolean prepared;				// 是否准备好
	/**
	 * Stored only after setDataSource succeeds, so ErrorListener re-prepares the last source that
	 * was accepted.
	 */
	String url;						// 音乐文件URL或本地文件路径

	/**
	 * Receives message 2 from CompletionListener and delayed message 3 from ErrorListener;
	 * ErrorListener uses it unchecked, so it must be set before an error can arrive.
	 */
	Handler handler;		// 外部事件处理器
	
	MediaPlayer.OnCompletionListener completionListener;	// 播放结束
	MediaPlayer.OnPreparedListener preparedListener;		// 准备完毕
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;	// 缓冲进度
	MediaPlayer.OnErrorListener errorListener;		// 播放出错

	/**
	 * 构造函数
	 * @param service 所属服务
	 */
	public MusicPlayer(MusicService service) {
		this.service = service;
		
		// 加载播放引擎
		mediaPlayer = new MediaPlayer();
		prepared = false;
		
		// 初始化监听器
		completionListener = new CompletionListener(this);
		preparedListener = new PreparedListener(this);
		bufferingListener = new BufferingListener(this);
		errorListener = new ErrorListener(this);
		
		// 播放时保持CPU唤醒
		mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
	}
	
	/**
	 * 设置事件处理器
	 * @param handler
	 */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 准备播放
	 * @param url 音乐文件URL或本地文件路径
	 */
	public final void prepare(String url) {
		
		try {
			// reset returns the player to its idle state, which setDataSource requires, whatever
			// state the previous source left it in.
			mediaPlayer.reset();
			// PreparedListener sets this once async preparing has finished.
			prepared = false;
			Log.d("MusicService", "=====:"+url);
			mediaPlayer.setDataSource(url);
			this.url = url;
			// Listeners are attached on every prepare because a player recreated by ErrorListener
			// starts without them.
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// On failure the method returns before the completion, error and buffering listeners
			// are attached, and prepared stays false.
			prepared = false;
			e.printStackTrace();
			return;
		} catch (IllegalArgumentException e) {
			prepared = false;
			e.printStackTrace();
			return;
		}
		
		// 设置播放结束事件
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
	}
	
	public final boolean isPrepared() {
		return prepared;
	}
	
	public final void start() {
		mediaPlayer.start();
		// The wake lock is timed, so it lapses on its own even if no pause, stop or completion
		// releases it.
		service.wakeLock.acquire(5 * 60 * 1000L /*5 minutes*/);
	}
	
	public final void stop() {
		mediaPlayer.reset();
		prepared = false;
		// stop and pause both release the wake lock, and it is not reference counted.
		service.wakeLock.release();
	}
	
	public final void pause() {
		mediaPlayer.pause();
		// prepared is kept, so a later play resumes from the same position.
		service.wakeLock.release();
	}
	
	public final boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
	
	public final long getDuration() {
		// Milliseconds as MediaPlayer reports them, widened to long.
		return mediaPlayer.getDuration();
	}
	
	public final long getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}
	
}
