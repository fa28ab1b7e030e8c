/*
 * Dismiss callback that passes the stored activity to AlertDialogHelper.restoreOrientation each
 * time the dialog it is registered on is dismissed.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissAltListener implements DialogInterface.OnDismissListener {

	final AlertDialogHelper host;
	final Activity activity;

	ActivityDismissAltListener(AlertDialogHelper host, Activity activity) {
		this.host = host;
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AlertDialogHelper.restoreOrientation(activity);
	}
}
