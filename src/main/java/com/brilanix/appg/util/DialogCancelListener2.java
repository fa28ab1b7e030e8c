/*
 * Button click handler that cancels its VolumeKeyDialog and reports nothing to the host's
 * listener.
 */
package com.brilanix.appg.util;

import android.view.View;

/**
 * Cancels the dialog.
 */
final class DialogCancelListener2 implements View.OnClickListener {

	final AlertDialogHelper host;
	final VolumeKeyDialog dialog;

	DialogCancelListener2(AlertDialogHelper host, VolumeKeyDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
