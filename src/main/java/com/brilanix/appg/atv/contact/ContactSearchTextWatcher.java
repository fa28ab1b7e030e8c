/*
 * Refilters the contact tab's list by calling refreshList after each edit of the search text; the
 * other two callbacks are empty.
 */
package com.brilanix.appg.atv.contact;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchTextWatcher     implements TextWatcher {
    final FrgMainContact contact;

    ContactSearchTextWatcher(FrgMainContact	c) {
        contact = c;
    }

    @Override
    public final void afterTextChanged(Editable s){
        contact.refreshList();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)  {}

}
