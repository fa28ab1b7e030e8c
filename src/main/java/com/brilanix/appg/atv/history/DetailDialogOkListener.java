package com.brilanix.appg.atv.history;

import android.content.DialogInterface;

final class DetailDialogOkListener implements DialogInterface.OnClickListener {
	final AtvHistoryDetail detail;
	final boolean enabled;
	final int arg1;
	final int arg2;
	
	DetailDialogOkListener(AtvHistoryDetail detail, boolean enabled, int arg1, int arg2) {
		this.detail = detail;
		this.enabled = enabled;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	public final void onClick(DialogInterface dialog, int which) {
		detail.mediaPlayer.reset();
		detail.progressDialog.dismiss();
		detail.restoreVolume(this.enabled, this.arg1, this.arg2);
	}
}
