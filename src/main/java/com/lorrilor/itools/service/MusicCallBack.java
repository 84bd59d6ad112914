/*
 * Binder interface a client implements to hear when the service has prepared a source and when
 * playback has completed.
 */
package com.lorrilor.itools.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface MusicCallBack extends IInterface {
	
	static final String DESCRIPTOR = "com.lorrilor.itools.service.IMusicCallBack";
	
	/**
	 * 准备播放
	 */
	public void onPrepared() throws RemoteException;
	
	/**
	 * 播放结束
	 */
	public void onCompletion() throws RemoteException;

}
