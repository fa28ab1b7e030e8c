/*
 * Click handler that passes the tap to AtvSettingSelectGroup.saveQuickPttGroup for the screen it
 * was built with, ignoring the clicked view.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class SelectGroupClickListener implements OnClickListener {
    final AtvSettingSelectGroup group;

    SelectGroupClickListener(AtvSettingSelectGroup screen) {
        this.group = screen;
    }

    @Override public final void onClick(View v) {
        AtvSettingSelectGroup.saveQuickPttGroup(this.group);
    }
}
