package com.brilanix.ptalksvc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteServiceStub extends Binder implements IRemoteService {
	static final String DESCRIPTOR = "com.brilanix.ptalksvc.IRemoteService";

	public RemoteServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/** The service runs in the callers' process, so the binder is the service's own object. */
	public static IRemoteService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof IRemoteService ? (IRemoteService) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
