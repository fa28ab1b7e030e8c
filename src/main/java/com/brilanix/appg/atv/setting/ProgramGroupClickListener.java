/*
 * Click handler that passes the tap to AtvSettingProgramGroup.saveProgramDestination for the
 * screen it was built with, ignoring the clicked view.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class ProgramGroupClickListener implements OnClickListener {
    final AtvSettingProgramGroup group;

    ProgramGroupClickListener(AtvSettingProgramGroup screen) {
        this.group = screen;
    }

    @Override public final void onClick(View v) {
        AtvSettingProgramGroup.saveProgramDestination(this.group);
    }
}
