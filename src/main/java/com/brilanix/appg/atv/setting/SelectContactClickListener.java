/*
 * Click handler that passes the tap to AtvSettingSelectContact.saveQuickPttContact for the screen
 * it was built with, ignoring the clicked view.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class SelectContactClickListener implements OnClickListener {
    final AtvSettingSelectContact contact;

    SelectContactClickListener(AtvSettingSelectContact screen) {
        this.contact = screen;
    }

    @Override public final void onClick(View v) {
        AtvSettingSelectContact.saveQuickPttContact(this.contact);
    }
}
