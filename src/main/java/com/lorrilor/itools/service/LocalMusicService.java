/*
 * The service-side binder: each interface call is forwarded to the owning MusicService. Remote
 * clients reach it through MusicServiceStub.onTransact, while in-process clients get this object
 * back from asInterface and call it directly. registerCallBack just stores the callback in the
 * service, where PreparedListener and CompletionListener read it.
 */
package com.lorrilor.itools.service;

/**
 * MusicService接口的具体实现类
 * 用于与同一进程内的Client交互
 */
final class LocalMusicService extends MusicServiceStub {

	final MusicService service;
	
	LocalMusicService(MusicService service) {
		this.service = service;
	}
	
	@Override
	public final void play() {
		service.play();
	}

	@Override
	public final void registerCallBack(MusicCallBack callback) {
		service.callback = callback;
	}

	@Override
	public final void setSource(String url) {
		service.setSource(url);
	}

	@Override
	public final void pauseIfPlaying() {
		service.pauseIfPlaying();
	}

	@Override
	public final void stop() {
		service.stop();
	}

	@Override
	public final long getCurrentPosition() {
		return service.getCurrentPosition();
	}

	@Override
	public final long getDuration() {
		return service.getDuration();
	}

}
