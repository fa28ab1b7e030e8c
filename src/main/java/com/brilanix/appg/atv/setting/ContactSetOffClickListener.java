package com.brilanix.appg.atv.setting;

import android.view.View;

final class ContactSetOffClickListener implements View.OnClickListener {
	final AtvSettingContact contact;
	
	ContactSetOffClickListener(AtvSettingContact a) {
		contact = a;
	}

	@Override
	public void onClick(View v) {
		AtvSettingContact.exportContacts(contact, false);
	}

}
