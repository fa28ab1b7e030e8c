/*
 * Starts a contact export from the contact screen by calling exportContacts with the share flag
 * set to true.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class ContactShareClickListener implements View.OnClickListener {
	final AtvSettingContact contact;
	
	ContactShareClickListener(AtvSettingContact screen) {
		contact = screen;
	}

	@Override
	public void onClick(View v) {
		AtvSettingContact.exportContacts(contact, true);
	}

}
