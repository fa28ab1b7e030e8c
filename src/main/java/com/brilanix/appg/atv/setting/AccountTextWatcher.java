/*
 * Marks the owning account screen's groups for reset whenever the watched text changes; the before
 * and after callbacks do nothing.
 */
package com.brilanix.appg.atv.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher {

	final AtvSettingAccount owner;
	
	AccountTextWatcher(final AtvSettingAccount owner){
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The flag is set on any edit, including deletions.
		owner.resetGroups = true;
	}

}
