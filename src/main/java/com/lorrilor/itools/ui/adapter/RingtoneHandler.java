/*
 * Handles code 2 posted by RingtoneAdapter.sendPlayUpdate, on the main looper. It maps the entity
 * to its row in the list view and gives up when the list, the entity, the player, the row's view
 * or its holder is missing, or when the row is off screen. It then writes position/duration | size
 * into the row's duration view, using the adapter's shared buffers and the same colored span as
 * getView.
 */
package com.lorrilor.itools.ui.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.util.DisplayUtils;

/**
 * Refreshes the playback progress of the visible row of the ringtone being played.
 */
final class RingtoneHandler extends Handler {
	final RingtoneAdapter adapter;
	
	RingtoneHandler(RingtoneAdapter adapter,Looper looper) {
		super(looper);
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
			RingtoneEntity entity = (RingtoneEntity) msg.obj;
			if (adapter.listView == null || adapter.ringtones == null) {
				break;
			}
			int headerCount = adapter.listView.getHeaderViewsCount();
			int firstVisibleItem = adapter.listView.getFirstVisiblePosition();
			int lastVisibleItem =adapter.listView.getLastVisiblePosition();
			// Header views come first in the list view, so the index in the list is shifted by
			// their count. For example, with one header and the entity at index 4, position is 5;
			// with first visible position 3, the row is child 2.
			int position = headerCount + adapter.ringtones.indexOf(entity);
			if (position < firstVisibleItem || position > lastVisibleItem) {
				break;
			}
			View view = adapter.listView.getChildAt(position - firstVisibleItem);
			if (view == null) {
				break;
			}
			RingtoneViewHolder holder = (RingtoneViewHolder) view.getTag();
			
			if (adapter.player == null || entity == null || holder == null) {
				break;
			}
			// A row is only updated while its entity is still the player's current tone.
			if (adapter.player.getCurrent() == entity) {
				adapter.durationText.delete(0, adapter.durationText.length());
				adapter.durationText.append(DisplayUtils.formatTime(entity.currentPosition));
				if (entity.durtion > 0) {
					adapter.durationText.append("/");
					adapter.durationText.append(DisplayUtils.formatDuration(entity.durtion));
				}
				adapter.infoText.clear();
				adapter.infoText.append(adapter.durationText.toString());
				adapter.infoText.setSpan(new ForegroundColorSpan(Color.parseColor("#2aaac1")), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				adapter.durationText.setLength(0);
				adapter.infoText.append(adapter.durationText.append(" | ").append(entity.size).toString());
				holder.durationText.setText(adapter.infoText);
			}
			break;
		}
		default:
			break;
		}
	}
}
