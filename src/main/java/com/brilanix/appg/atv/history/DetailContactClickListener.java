/*
 * From a history detail, opens the contact-add screen when the contact id is negative and the
 * contact-detail screen otherwise. Both get the detail's ssid and type, under request code 4452.
 */
package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.contact.AtvContactAdd;
import com.brilanix.appg.atv.contact.AtvContactDetail;

final class DetailContactClickListener implements View.OnClickListener {
	final AtvHistoryDetail detail;
	
	DetailContactClickListener(AtvHistoryDetail detail) {
		this.detail = detail;
	}
	
	public final void onClick(View v) {

		if(detail.contact.id < 0) {
			Intent i = new Intent(v.getContext(), AtvContactAdd.class);
			i.putExtra("EXTRAS_SSID", detail.ssid);
			i.putExtra("EXTRAS_TYPE", detail.type);
			detail.startActivityForResult(i, 4452);
		} else {
			Intent i = new Intent(v.getContext(), AtvContactDetail.class);
			i.putExtra("EXTRAS_SSID", detail.ssid);
			i.putExtra("EXTRAS_TYPE", detail.type);
			detail.startActivityForResult(i, 4452);
			// Only the existing-contact path also sends the call target, and it does so after
			// asking for the activity to start.
			detail.sendCallTarget(detail.type, detail.ssid);
		}
		
	}
}
