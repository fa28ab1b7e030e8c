/*
 * Binds the base activity to the remote talk service. On connect it wraps the binder, registers
 * the callback and marks the base connected, then posts message 1002 and reads the initial audio
 * output and stream types. On disconnect it unregisters, clears the service reference and ends the
 * call. serviceConnected is the shared flag that other listeners check before they use pttService.
 */
package com.brilanix.appg.atv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalksvc.RemoteServiceStub;

final class BaseServiceConnection implements ServiceConnection {
    final AtvBase base;

    BaseServiceConnection(AtvBase atvBase) {
        this.base = atvBase;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        DebugLog.log();
        if (base.pttService != null) {
            try {
                // A RemoteException here is only logged, so the reference below is still cleared.
                base.pttService.unregisterCallback(base.pttCallback, base.registered);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        base.pttService = null;
        // The flag guard means a repeated disconnect calls onCallEnded only once.
        if (base.serviceConnected) {
            base.serviceConnected = false;
            base.onCallEnded();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        StringBuilder sb = new StringBuilder();
        sb.append("AtvBase :").append(base.className).append(" onServiceConnected");
        DebugLog.log();
        if (iBinder != null) {
            base.pttService = RemoteServiceStub.asInterface(iBinder);
            try {
                base.pttService.registerCallback(base.pttCallback, base.registered);
                // The flag is set only after registration succeeds, so a failed register leaves
                // the base disconnected and skips the 1002 message.
                base.serviceConnected = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (base.serviceConnected && base.handler != null) {
                base.handler.sendEmptyMessage(1002);
                try {
                    base.pttInitialMode = base.pttService.getAudioOutputType();
                    base.pttInitialState = base.pttService.getStreamType();
                    return;
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
