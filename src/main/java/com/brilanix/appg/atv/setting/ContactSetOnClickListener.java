package com.brilanix.appg.atv.setting;

import android.view.View;

final class ContactSetOnClickListener implements View.OnClickListener {
	final AtvSettingContact contact;
	
	ContactSetOnClickListener(AtvSettingContact a) {
		contact = a;
	}

	@Override
	public void onClick(View v) {
		AtvSettingContact.exportContacts(contact, true);
	}

}
