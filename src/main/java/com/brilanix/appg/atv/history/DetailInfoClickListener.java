/*
 * Sends any click on its view to the detail screen's buildOptionsMenu method, without looking at
 * the view.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

final class DetailInfoClickListener implements View.OnClickListener {
	
	final AtvHistoryDetail detail;
	
	DetailInfoClickListener(AtvHistoryDetail detail) {
		this.detail = detail;
	}

	public final void onClick(View v) {
		detail.buildOptionsMenu();
	}
	
}
