package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.util.DialogUtils;

final class DetailCallAlertClickListener implements View.OnClickListener {
	
	final AtvHistoryDetail detail;
	
	DetailCallAlertClickListener(AtvHistoryDetail detail) {
		this.detail = detail;
	}
	
	public final void onClick(View v) {
		// The returned progress dialog replaces the stored one before the target is sent.
		detail.dialog = DialogUtils.showProgressDialog(detail, detail.dialog);
		detail.sendTarget(detail.ssid);
	}
}
