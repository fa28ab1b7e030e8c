/*
 * Base for in-process callback binders, where asBinder returns the object itself.
 */
package com.brilanix.ptalksvc;

import android.os.Binder;
import android.os.IBinder;

public abstract class RemoteServiceCallbackStub extends Binder implements IRemoteServiceCallback {

	@Override
	public IBinder asBinder() {
		return this;
	}
}
