/*
 * Starts a contact export from the contact screen by calling exportContacts with the share flag
 * set to false.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class ContactExportClickListener implements View.OnClickListener {
	final AtvSettingContact contact;
	
	ContactExportClickListener(AtvSettingContact screen) {
		contact = screen;
	}

	@Override
	public void onClick(View v) {
		AtvSettingContact.exportContacts(contact, false);
	}

}
