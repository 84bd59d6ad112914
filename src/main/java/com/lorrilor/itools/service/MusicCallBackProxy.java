/*
 * Client-side binder proxy that sends the two playback events, prepared and completion, to a
 * remote MusicCallBack. Each event is a transaction carrying only the interface token.
 */
package com.lorrilor.itools.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程回调的代理
 * 
 */
final class MusicCallBackProxy implements MusicCallBack {

	/**
	 * Remote binder every callback is sent through.
	 */
	private IBinder binder;
	
	MusicCallBackProxy(IBinder obj) {
		this.binder = obj;
	}
	
	@Override
	public final void onPrepared() throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	      _data.writeInterfaceToken(MusicCallBack.DESCRIPTOR);
	      // Code 1 marks prepared and code 2 marks completion; readException rethrows any
	      // exception the remote side wrote into the reply.
	      binder.transact(1, _data, _reply, 0);
	      _reply.readException();
	    }
	    finally {
	      // The finally block recycles both parcels even when transact or readException throws.
	      _reply.recycle();
	      _data.recycle();
	    }
	}

	@Override
	public final void onCompletion() throws RemoteException {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	      _data.writeInterfaceToken(MusicCallBack.DESCRIPTOR);
	      binder.transact(2, _data, _reply, 0);
	      _reply.readException();
	    }
	    finally {
	      _reply.recycle();
	      _data.recycle();
	    }
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

}
