package com.brilanix.appg.atv.history;

import android.view.View;

final class ContactPttClickListener implements View.OnClickListener {
	final AtvHistoryDetail detail;
	
	ContactPttClickListener(AtvHistoryDetail detail) {
		this.detail = detail;
	}
	
	public final void onClick(View v) {
		// Calls with the detail's own type, then closes the detail screen.
		detail.startOutCall(detail, detail.ssid, detail.type);
		detail.finish();
	}
}
