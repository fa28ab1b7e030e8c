/*
 * Opens AtvSettingFile for a result with request code 5000, which the contact screen receives in
 * its onActivityResult callback.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.view.View;

final class ContactImportClickListener implements View.OnClickListener {
	final AtvSettingContact contact;
	
	ContactImportClickListener(AtvSettingContact screen) {
		contact = screen;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(contact, AtvSettingFile.class);
        contact.startActivityForResult(intent, 5000);
	}

}
