/*
 * Reads a number typed into the owner screen's edit field and adds it to the owner's selection
 * map, keyed by its parsed id. A toast stops it when the text is blank, parses to zero, is already
 * selected or would exceed the owner's maximum count. If no filtered contact carries the
 * normalized number, a Person is added to the owner's contacts whose id is the negated parsed
 * value and whose name is the number itself. The owner's buttons are refreshed afterwards.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;
import android.widget.EditText;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.ArrayList;

final class AddNumberClickListener implements View.OnClickListener {

	final AtvContactUDGAdd owner;
	
	AddNumberClickListener(final AtvContactUDGAdd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		String inputId = ((EditText)owner.findViewById(R.id.edtNumAdd)).getText().toString();
		if(TextUtil.isBlank(inputId)) {
			AlertDialogHelper.showToast(owner, R.string.textmsg_enterpttnumber);
			return;
		}
		// The id is parsed from the raw text before inputId is replaced by its normalized form.
		final long ssid = PttService.parseId(inputId);
		inputId = AtvBase.normalizeSsid(inputId);
		
		if(ssid == 0) {
			AlertDialogHelper.showToast(owner, R.string.textmsg_enterpptvalidnember);
			return;
		}
		// Duplicates are detected by parsed id, so two spellings of the same number count as one.
		if(owner.selectedMap.containsKey(ssid)) {
			AlertDialogHelper.showToast(owner, R.string.textmsg_alreadynumber);			
			return;
		}
		if(owner.maxCount <= owner.selectedMap.size()) {
			AlertDialogHelper.showToast(owner, R.string.msg_add_member_failed);
			return;
		}
		
		final String normalized = AtvBase.normalizeSsid(inputId);
		
		boolean exists = false;
		for (Person p : (ArrayList<Person>) owner.filteredContacts) {
			if(p.ssid.equals(normalized)) {
				exists = true;
				break;
			}
		}
		if(!exists) {
			Person p = new Person();
			p.id = AtvBase.parseSsid(inputId) * -1;
			p.ssid = inputId;
			p.name = inputId;
			owner.contacts.add(p);
		}
		
		if(owner.maxCount > owner.selectedMap.size())
			owner.selectedMap.put(ssid, inputId);
		
		
		owner.updateButtons();

	}
}
