package com.brilanix.appg.atv.history;

import android.view.View;

final class DetailAlertClickListener implements View.OnClickListener {
	final AtvHistoryDetail detail;
	final boolean enabled;
	final String name;
	
	DetailAlertClickListener(AtvHistoryDetail detail, boolean enabled, String name) {
		this.detail = detail;
		this.enabled = enabled;
		this.name = name;
	}

	public final void onClick(View arg0) {
		if(this.enabled) {
			AtvHistoryDetail.playRecording(detail, this.name);
		}
	}
}
