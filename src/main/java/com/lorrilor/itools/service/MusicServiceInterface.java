/*
 * Methods a client can call on the music service, implemented by LocalMusicService on the service
 * side and MusicServiceProxy on the client side. DESCRIPTOR is the token the proxy writes and the
 * stub checks on each call. The two position queries return -1 while no source is prepared.
 */
package com.lorrilor.itools.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 音乐播放 AIDL 接口
 */
public interface MusicServiceInterface extends IInterface {

	public String DESCRIPTOR = "com.lorrilor.itools.service.IMusicService";
	
	/**
	 * 播放音乐
	 */
	public void play() throws RemoteException;
	
	/**
	 * 准备播放
	 * @param url 音乐文件URL或本地文件路径
	 */
	public void setSource(String url) throws RemoteException;
	
	/**
	 * 注册客户端监听接口
	 * @param callback
	 */
	public void registerCallBack(MusicCallBack callback)  
			throws RemoteException;
	
	/**
	 * 暂停播放
	 */
	public void pauseIfPlaying() throws RemoteException;
	
	public void stop() throws RemoteException;
	
	public long getCurrentPosition() throws RemoteException;
	public long getDuration() throws RemoteException;
	
}
