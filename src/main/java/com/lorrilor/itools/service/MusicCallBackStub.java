/*
 * Client-side base for MusicCallBack: attaching itself under DESCRIPTOR lets a same-process lookup
 * return the object directly, and onTransact turns transaction code 1 into onPrepared and 2 into
 * onCompletion.
 */
package com.lorrilor.itools.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MusicCallBackStub extends Binder 
	implements MusicCallBack {

	public MusicCallBackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) 
			throws RemoteException {
		
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
		    return true;
		}
		case 1: {
			// Rejects a parcel whose interface token isn't this DESCRIPTOR before any callback
			// runs.
			data.enforceInterface(DESCRIPTOR);
			onPrepared();
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface(DESCRIPTOR);
			onCompletion();
			reply.writeNoException();
			return true;
		}
		}
		// Any other code falls back to Binder's handling.
		return super.onTransact(code, data, reply, flags);
	}
	
}
