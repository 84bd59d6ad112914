/*
 * Service-side binder base for MusicServiceInterface. asInterface lets clients get a usable
 * interface from any IBinder: the object itself when it lives in the same process, otherwise a
 * MusicServiceProxy around it. onTransact unpacks each incoming code, checks the interface token,
 * calls the matching method and writes the reply in the order the proxy reads it.
 */
package com.lorrilor.itools.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MusicServiceStub extends Binder
	implements MusicServiceInterface {

	public MusicServiceStub() {
		// Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
		// find it in-process.
		this.attachInterface(this, MusicServiceInterface.DESCRIPTOR);
	}
	
	/**
	 * 将IBinder对象的远程对象封装成IMusicService
	 * @param obj 被封装的远程对象
	 * @return IMusicService
	 */
	public static MusicServiceInterface asInterface(IBinder obj) {

		if (obj == null) {
			return null;
		}
		
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// The instanceof check keeps a local object of another type registered under this
		// descriptor from being cast.
		return (iin != null && iin instanceof MusicServiceInterface) ? 
				(MusicServiceInterface) iin : new MusicServiceProxy(obj);
	}
	
	// ****************** 以下是AIDL实现 *****************
	
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		
		switch (code) {
		case INTERFACE_TRANSACTION: {
			// INTERFACE_TRANSACTION asks which interface this binder serves; the reply is
			// DESCRIPTOR.
			reply.writeString(DESCRIPTOR);
		    return true;
		}
		case 1: {
			data.enforceInterface(DESCRIPTOR);
			play();
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface(DESCRIPTOR);
			pauseIfPlaying();
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface(DESCRIPTOR);
			stop();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface(DESCRIPTOR);
			IBinder callbackBinder = data.readStrongBinder();
			MusicCallBack _arg0;
			// A null binder clears the registered callback; a same-process callback is used
			// directly and a remote one is wrapped in MusicCallBackProxy.
			if (callbackBinder == null) {
				_arg0 = null;
			} else {
				IInterface iin = callbackBinder.queryLocalInterface(MusicCallBack.DESCRIPTOR);
				_arg0 = (iin != null && iin instanceof MusicCallBack) ?
						(MusicCallBack) iin : new MusicCallBackProxy(callbackBinder);
			}
			this.registerCallBack(_arg0);
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface(DESCRIPTOR);
			long _result;
			_result = this.getCurrentPosition();
			// The no-exception marker goes first, then the result, matching the proxy's
			// readException followed by readLong.
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 6: {
			data.enforceInterface(DESCRIPTOR);
			long _result;
			_result = this.getDuration();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 7: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			// A null url read here reaches setSource, which ignores it.
			_arg0 = data.readString();
			setSource(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
