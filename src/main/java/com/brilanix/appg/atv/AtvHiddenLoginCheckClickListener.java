/*
 * Toggles the clicked view's selected state, then asks the login screen to recheck its start
 * button against the new value.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class AtvHiddenLoginCheckClickListener implements View.OnClickListener {

    final AtvHiddenLogin login;

    AtvHiddenLoginCheckClickListener(final AtvHiddenLogin atvHiddenLogin) {
        this.login = atvHiddenLogin;
    }

    @Override
    public final void onClick(final View v) {
        v.setSelected(!v.isSelected());
        login.updateStartButton();
    }
}
