/*
 * Dialog result callback that ignores the dialog, button and data it receives and just finishes
 * the AtvAlert it was built with.
 */
package com.brilanix.appg.atv;

import android.content.DialogInterface;

import com.brilanix.appg.util.ResultCallback;

final class AlertFinishListener implements ResultCallback {

	final AtvAlert alert;

	AlertFinishListener(AtvAlert alert) {
		this.alert = alert;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object data) {
		alert.finish();
	}
}
