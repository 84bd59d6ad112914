package com.lorrilor.itools.service;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程事件处理类
 */
final class ServiceHandler extends Handler {
	
	final MusicService service;
	
	ServiceHandler(MusicService service) {
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		// Sent from ErrorListener 2 s after the media server died, to prepare the same source
		// again on the fresh player.
		case 3: {
			service.setSource((String) msg.obj);
			break;
		}

		// Sent from CompletionListener when playback ends, to release the wake lock on the
		// handler's thread.
		case 2: {
			service.wakeLock.release();
		}
		}
	}
}
