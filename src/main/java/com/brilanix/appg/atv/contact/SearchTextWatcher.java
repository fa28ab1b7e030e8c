/*
 * Asks the owner to refresh its list after every edit of the watched text. The before-change and
 * during-change callbacks do nothing.
 */
package com.brilanix.appg.atv.contact;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final AtvContactUDGAdd owner;
	
	SearchTextWatcher(final AtvContactUDGAdd owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		this.owner.refreshList();
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start,	int count, int after) {}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,	int count) {}

}
