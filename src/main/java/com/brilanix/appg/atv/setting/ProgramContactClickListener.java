/*
 * Click handler that passes the tap to AtvSettingProgramContact.saveSelectedContact for the screen
 * it was built with, ignoring the clicked view.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class ProgramContactClickListener implements OnClickListener {
    final AtvSettingProgramContact contact;

    ProgramContactClickListener(AtvSettingProgramContact screen) {
        this.contact = screen;
    }

    @Override public final void onClick(View v) {
        AtvSettingProgramContact.saveSelectedContact(this.contact);
    }
}
