package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.util.DialogUtils;

final class DetailAlertToggleListener implements View.OnClickListener {
	
	final AtvHistoryDetail detail;
	
	DetailAlertToggleListener(AtvHistoryDetail detail) {
		this.detail = detail;
	}
	
	public final void onClick(View v) {
		detail.dialog = DialogUtils.showProgressDialog(detail, detail.dialog);
		detail.sendTarget(detail.ssid);
	}
}
