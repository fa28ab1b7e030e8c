/*
 * Counts taps on a login-screen view. When the count reaches 10, it fills the login fields with
 * fixed values, selects the agree control, rechecks the start button and resets the count.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class AtvHiddenLoginSecretClickListener implements View.OnClickListener {

    final AtvHiddenLogin login;

    AtvHiddenLoginSecretClickListener(final AtvHiddenLogin atvHiddenLogin) {
        this.login = atvHiddenLogin;
    }

    @Override
    public final void onClick(final View v) {
        // Ten taps fill in preset login values
        login.loginAttempts++;
        if (login.loginAttempts >= 10) {
            login.userIdField.setText("503");
            // The password is copied from the user id field just after that field is set, so both
            // fields hold the same text.
            login.passwordField.setText(login.userIdField.getText());
            login.urlField.setText("server.example");
            login.agreeButton.setSelected(true);
            login.updateStartButton();
            // Resetting to 0 means another ten taps are needed to fill the fields again.
            login.loginAttempts = 0;
        }
    }
}
