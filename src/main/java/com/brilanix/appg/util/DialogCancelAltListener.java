/*
 * Click handler that only cancels the given VolumeKeyDialog; unlike the dismiss handlers, it sends
 * no result code to host.listener.
 */
package com.brilanix.appg.util;

import android.view.View;

/**
 * Cancels the dialog.
 */
final class DialogCancelAltListener implements View.OnClickListener {

	final AlertDialogHelper host;
	final VolumeKeyDialog dialog;

	DialogCancelAltListener(AlertDialogHelper host, VolumeKeyDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
