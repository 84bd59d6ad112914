/*
 * Toggles playback for the ringtone of one row. Clicks made while the entity is loading are
 * ignored; otherwise the entity advances its own play state and the listener acts on the new
 * state. Playing starts the player and spins the icon, paused or initial pauses the player, and
 * loading logs a stats event and plays from position zero.
 */
package com.lorrilor.itools.ui.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.stats.agent.StatsAgent;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.bean.RingtoneEntity.PLAYSTATE;
import com.lorrilor.itools.markets.view.RingtonRotateAnimation;

final class RingtonePlayClickListener implements View.OnClickListener {
	final RingtoneAdapter adapter;
	private final RingtoneEntity entity;
	RingtonePlayClickListener(RingtoneAdapter adapter,RingtoneEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public void onClick(View v) {
		if (entity.playState ==PLAYSTATE.LOADING_STATE) {
			return;
		}
		entity.updatePlayState();
		if (entity.getPlayState()==PLAYSTATE.PLAY_STATE) {
			adapter.player.start(entity);
			// An animation already on the view is resumed; otherwise a new linear rotation lasting
			// ten seconds and repeating forever is started and kept on the adapter.
			if (v.getAnimation() != null) {
				adapter.rotateAnimation = (RingtonRotateAnimation) v.getAnimation();
				adapter.rotateAnimation.resume();
			} else {
				adapter.rotateAnimation  = new RingtonRotateAnimation();
				adapter.rotateAnimation.setDuration(10000);
				adapter.rotateAnimation.setRepeatCount(Animation.INFINITE);
				adapter.interpolator = new LinearInterpolator();
				adapter.rotateAnimation.setInterpolator(adapter.interpolator);
				adapter.rotateAnimation.setFillAfter(true);
				adapter.rotateAnimation.setFillEnabled(true);
				v.startAnimation(adapter.rotateAnimation);
			}
			entity.updatePlayView(v, adapter.activity);
		} else if (entity.getPlayState() == PLAYSTATE.PAUSE_STATE || entity.getPlayState() ==PLAYSTATE.INIT_STATE) {
			adapter.player.pause();
			entity.updatePlayView(v, adapter.activity);
		} else if (entity.getPlayState() == PLAYSTATE.LOADING_STATE) {
			StatsAgent.onEvent(adapter.activity, "Ringtone_Play");
			adapter.player.play(entity);
			entity.currentPosition = 0;
			entity.updatePlayView(v, adapter.activity);
		}
	}
}
