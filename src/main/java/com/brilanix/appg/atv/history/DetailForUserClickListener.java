/*
 * Opens AtvHistoryForUser with a copy of the detail screen's launch intent, so all its extras
 * carry over, and adds the shown title as EXTRAS_TITLE.
 */
package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.view.View;

final class DetailForUserClickListener implements View.OnClickListener {
	final AtvHistoryDetail detail;
	
	DetailForUserClickListener(AtvHistoryDetail detail) {
		this.detail = detail;
	}
	
	public final void onClick(View v) {
		// Cloning keeps the detail activity's own intent unchanged by the putExtra and setClass
		// below.
		Intent newIntent = (Intent) detail.getIntent().clone();
		String title = detail.topTitle.getText().toString();
		newIntent.putExtra("EXTRAS_TITLE", title);
		newIntent.setClass(detail, AtvHistoryForUser.class);
		detail.startActivity(newIntent);
	}
}
