/*
 * Click handler that opens the admin dialog through AtvSetting2.showAdminDialog for the screen it
 * was built with.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class Setting2AdminClickListener implements View.OnClickListener {
    final AtvSetting2 setting;

    Setting2AdminClickListener(AtvSetting2 screen) {
        this.setting = screen;
    }

    @Override public final void onClick(View v) {
        AtvSetting2.showAdminDialog(setting);
    }
}
