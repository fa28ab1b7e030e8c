/*
 * Calls the contact picker's filterList once each edit to the watched text has been applied;
 * beforeTextChanged and onTextChanged do nothing, so filtering runs once per edit.
 */
package com.brilanix.appg.atv.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class SelectContactTextWatcher implements TextWatcher {
    final AtvSettingSelectContact contact;

    SelectContactTextWatcher(AtvSettingSelectContact screen) {
        this.contact = screen;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override public final void afterTextChanged(Editable s) { this.contact.filterList(); }
}
