/*
 * Models one ringtone from a list response together with its playback button state. The JSON
 * constructor fills id, name, url, size and durtion. updatePlayState moves playState one step per
 * call, and updatePlayView redraws the given view to match that state. Every instance shares one
 * lazily built rotation animation.
 */
package com.lorrilor.itools.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.markets.view.RingtonRotateAnimation;

import org.json.JSONObject;

public class RingtoneEntity extends BaseEntity {

	public enum PLAYSTATE {
		INIT_STATE, PLAY_STATE, PAUSE_STATE, LOADING_STATE
	}

	private static final long serialVersionUID = -7636272804539221511L;
	public String id;
	public String url;
	public String name;
	public String path;
	public String size;
	public long durtion;
	public PLAYSTATE playState = PLAYSTATE.INIT_STATE;
	/**
	 * Set true only in the PLAY_STATE branch, and false in the INIT and LOADING branches; the
	 * PAUSE branch leaves it unchanged.
	 */
	public boolean mPlaying = false;
	public long currentPosition = 0;

	private static RingtonRotateAnimation operatingAnim;
	private static LinearInterpolator linearInterpolator;

	public RingtoneEntity() {
	}

	public RingtoneEntity(JSONObject o) {
		this.id = o.optString("id");
		this.name = o.optString("name");
		// Adds ".mp3" to a non-empty name that lacks it, so "bell" becomes "bell.mp3", while
		// "bell.mp3" and an empty name stay as they are.
		if (!TextUtils.isEmpty(name) && !name.endsWith(".mp3")) {
			name = name + ".mp3";
		}
		this.url = o.optString("url");
		this.size = o.optString("size");
		// Read from the key spelled "durtion"; a missing key gives 0.
		this.durtion = o.optLong("durtion");

	}

	public PLAYSTATE getPlayState() {
		return playState;
	}

	/**
	 * Steps INIT to LOADING and LOADING to PLAY, then toggles between PLAY and PAUSE on later
	 * calls. No step leads back to INIT, so a reset needs playState assigned directly.
	 */
	public void updatePlayState() {
		if (playState == PLAYSTATE.INIT_STATE) {
			playState = PLAYSTATE.LOADING_STATE;
		} else if (playState == PLAYSTATE.LOADING_STATE) {
			playState = PLAYSTATE.PLAY_STATE;
		} else if (playState == PLAYSTATE.PLAY_STATE) {
			playState = PLAYSTATE.PAUSE_STATE;
		} else if (playState == PLAYSTATE.PAUSE_STATE) {
			playState = PLAYSTATE.PLAY_STATE;
		}
	}

	public void updatePlayView(View mCurrentView, Context aty) {
		// Built once on the first call and kept in a static field, so every instance shares it: a
		// 500 ms rotation at constant speed that repeats without end and keeps its final
		// transform.
		if (operatingAnim == null) {
			operatingAnim = new RingtonRotateAnimation();
			operatingAnim.setDuration(500);
			operatingAnim.setRepeatCount(Animation.INFINITE);
			// 匀速
			linearInterpolator = new LinearInterpolator();
			operatingAnim.setInterpolator(linearInterpolator);
			operatingAnim.setFillAfter(true);
			operatingAnim.setFillEnabled(true);
		}
		// Each call first sets the play icon; the branches below replace it where another icon is
		// needed.
		mCurrentView.setBackgroundResource(R.drawable.ringtone_play);
		switch (playState) {
		case INIT_STATE:
			mPlaying = false;
			mCurrentView.clearAnimation();
			mCurrentView.setBackgroundResource(R.drawable.ringtone_play);
			break;
		case PLAY_STATE:
			// While playing, the button shows the pause icon and no animation runs.
			mCurrentView.setBackgroundResource(R.drawable.ringtones_pause);

			mCurrentView.clearAnimation();
			if (!mPlaying) {
				mPlaying = true;
			}
			break;
		case PAUSE_STATE:
			mCurrentView.clearAnimation();
			mCurrentView.setBackgroundResource(R.drawable.ringtone_play);
			Animation animation = mCurrentView.getAnimation();
			if (animation != null)
				((RingtonRotateAnimation) animation).pause();
			break;
		case LOADING_STATE:
			mPlaying = false;
			mCurrentView.clearAnimation();
			mCurrentView
					.setBackgroundResource(R.drawable.ringtone_play_progress);
			// Loading shows the progress icon and spins it with the shared rotation.
			mCurrentView.startAnimation(operatingAnim);
			operatingAnim.resume();
			break;
		default:
			mPlaying = false;
			mCurrentView.clearAnimation();
			mCurrentView.setVisibility(View.INVISIBLE);
			mCurrentView.setBackgroundResource(R.drawable.ringtone_play);
			break;
		}
	}

}
