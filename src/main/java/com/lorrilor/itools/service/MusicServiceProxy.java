/*
 * Client-side implementation that turns each MusicServiceInterface call into a synchronous binder
 * transaction on the wrapped IBinder. Each method writes the interface token and any argument,
 * sends a fixed transaction code, and lets readException rethrow any failure reported by the
 * remote side before reading a result. The codes must match MusicServiceStub.onTransact: play 1,
 * pauseIfPlaying 2, stop 3, registerCallBack 4, getCurrentPosition 5, getDuration 6, setSource 7.
 */
package com.lorrilor.itools.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程对象的代理
 * 
 */
final class MusicServiceProxy implements MusicServiceInterface {

	/**
	 * The service binder handed over by MusicServiceStub.asInterface when queryLocalInterface
	 * finds no local object.
	 */
	private IBinder binder;
	
	MusicServiceProxy(IBinder obj) {
		this.binder = obj;
	}
	
	@Override
	public final void play() throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	      _data.writeInterfaceToken(MusicServiceInterface.DESCRIPTOR);
	      // Flag 0 makes the call wait for the service's reply instead of returning at once.
	      binder.transact(1, _data, _reply, 0);
	      _reply.readException();
	    }
	    finally {
	      // Both parcels go back to the pool even when transact or readException throws.
	      _reply.recycle();
	      _data.recycle();
	    }
	}

	@Override
	public final void registerCallBack(MusicCallBack callback) 
			throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	      _data.writeInterfaceToken(MusicServiceInterface.DESCRIPTOR);
	      // A null callback is sent as a null binder, which the stub turns into a null
	      // registration.
	      _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
	      binder.transact(4, _data, _reply, 0);
	      _reply.readException();
	    }
	    finally {
	      _reply.recycle();
	      _data.recycle();
	    }
	}

	@Override
	public final void setSource(String url) throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	      _data.writeInterfaceToken(MusicServiceInterface.DESCRIPTOR);
	      // Read back with readString in the stub's case 7, so the write order must match.
	      _data.writeString(url);
	      binder.transact(7, _data, _reply, 0);
	      _reply.readException();
	    }
	    finally {
	      _reply.recycle();
	      _data.recycle();
	    }
	}

	@Override
	public final IBinder asBinder() {
		// Returns the remote binder so it can be passed on across processes.
		return binder;
	}

	@Override
	public final void pauseIfPlaying() throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	      _data.writeInterfaceToken(MusicServiceInterface.DESCRIPTOR);
	      binder.transact(2, _data, _reply, 0);
	      _reply.readException();
	    }
	    finally {
	      _reply.recycle();
	      _data.recycle();
	    }
	}

	@Override
	public final void stop() throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	      _data.writeInterfaceToken(MusicServiceInterface.DESCRIPTOR);
	      binder.transact(3, _data, _reply, 0);
	      _reply.readException();
	    }
	    finally {
	      _reply.recycle();
	      _data.recycle();
	    }
	}

	@Override
	public final long getCurrentPosition() throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    long _result;
	    try {
	      _data.writeInterfaceToken(MusicServiceInterface.DESCRIPTOR);
	      binder.transact(5, _data, _reply, 0);
	      // readException must come before readLong because the stub writes its no-exception
	      // marker ahead of the result.
	      _reply.readException();
	      _result = _reply.readLong();
	    }
	    finally {
	      _reply.recycle();
	      _data.recycle();
	    }
	    return _result;
	}

	@Override
	public final long getDuration() throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    long _result;
	    try {
	      _data.writeInterfaceToken(MusicServiceInterface.DESCRIPTOR);
	      binder.transact(6, _data, _reply, 0);
	      _reply.readException();
	      _result = _reply.readLong();
	    }
	    finally {
	      _reply.recycle();
	      _data.recycle();
	    }
	    return _result;
	}

}
