/*
 * Handler on a caller-chosen Looper that relays message 1002 to the call alert as call target 1.
 */
package com.brilanix.appg.atv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallAlertHandler extends Handler {
	final AtvCallAlert callAlert;

	CallAlertHandler(AtvCallAlert activity, Looper looper) {
		super(looper);
		callAlert = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages arriving while serviceConnected is false are dropped, not retried.
		if (!callAlert.serviceConnected)
			return;

		if (msg.what == 1002) {
			callAlert.sendCallTarget(1, callAlert.peerStr);
		}
	}
}
