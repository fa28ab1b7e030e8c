/*
 * Gates the login submit on the agreement checkbox. A click while agreeButton is unselected only
 * shows a long toast; a click while it is selected submits.
 */
package com.brilanix.appg.atv;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class AtvHiddenLoginAgreeClickListener implements View.OnClickListener {

    final AtvHiddenLogin login;

    AtvHiddenLoginAgreeClickListener(final AtvHiddenLogin atvHiddenLogin) {
        this.login = atvHiddenLogin;
    }

    @Override
    public final void onClick(final View v) {
        if (!login.agreeButton.isSelected()) {
            AlertDialogHelper.showLongToast(v.getContext(), R.string.textmsg_msg_other_agreebox);
        } else {
            // Submission runs through AtvHiddenLogin's static helper, passing this listener's
            // activity.
            AtvHiddenLogin.submitLogin(login);
        }
    }
}
