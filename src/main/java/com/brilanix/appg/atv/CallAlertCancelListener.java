/*
 * Click handler that dismisses a call alert: it cancels notification 1324, sends the alert's own
 * intent to NotifyIntentService as CANCEL_ALERT under a wake lock, then finishes the alert.
 */
package com.brilanix.appg.atv;

import android.view.View;

import com.brilanix.appg.NotifyIntentService;

final class CallAlertCancelListener implements View.OnClickListener {

	final AtvCallAlert callAlert;

	CallAlertCancelListener(AtvCallAlert callAlert) {
		this.callAlert = callAlert;
	}

	@Override
	public final void onClick(View v) {
		callAlert.notificationManager.cancel(1324);

		callAlert.alertIntent.setAction("CANCEL_ALERT");
		NotifyIntentService.startWithWakeLock(callAlert, callAlert.alertIntent);

		callAlert.finish();
	}
}
