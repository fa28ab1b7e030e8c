/*
 * Rechecks the login screen's start button after each edit to a watched field. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package com.brilanix.appg.atv;

import android.text.Editable;
import android.text.TextWatcher;

final class AtvHiddenLoginTextWatcher implements TextWatcher {

    final AtvHiddenLogin login;

    AtvHiddenLoginTextWatcher(final AtvHiddenLogin atvHiddenLogin) {
        this.login = atvHiddenLogin;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // By this point the Editable already holds the new text, so updateStartButton sees the
        // current field contents.
        login.updateStartButton();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,  final int before,
                                    final int count) {
    }
}
