/*
 * Click handler that closes its VolumeKeyDialog and then tells the host's listener, when one is
 * set, that the dialog ended with code 2 and no data.
 */
package com.brilanix.appg.util;

import android.view.View;

/**
 * Dismisses the dialog and reports result 2 to the listener.
 */
final class DialogDismissListener2 implements View.OnClickListener {

	final AlertDialogHelper host;
	final VolumeKeyDialog dialog;

	DialogDismissListener2(AlertDialogHelper host, VolumeKeyDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if (host.listener != null) {
			host.listener.onResult(dialog, 2, null);
		}
	}
}
