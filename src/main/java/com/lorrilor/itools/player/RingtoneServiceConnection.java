/*
 * Links RingtonePlayer to the music service binder. On connect it sets musicService and registers
 * the player's callback, so prepared and completion events reach the player. On disconnect it
 * clears musicService until the next connection.
 */
package com.lorrilor.itools.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorrilor.itools.service.MusicServiceStub;

final class RingtoneServiceConnection implements ServiceConnection {
	final RingtonePlayer player;

	RingtoneServiceConnection(RingtonePlayer player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		player.musicService = MusicServiceStub.asInterface(service);
		try {
			player.musicService
					.registerCallBack(player.callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		player.musicService = null;
	}
}
