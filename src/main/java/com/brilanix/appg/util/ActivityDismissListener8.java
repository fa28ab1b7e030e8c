/*
 * Dialog dismiss handler: whenever its dialog closes, it hands the saved activity to
 * AlertDialogHelper.restoreOrientation, whatever caused the dismissal.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissListener8 implements DialogInterface.OnDismissListener {

	final AlertDialogHelper host;
	final Activity activity;

	ActivityDismissListener8(AlertDialogHelper host, Activity activity) {
		this.host = host;
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AlertDialogHelper.restoreOrientation(activity);
	}
}
