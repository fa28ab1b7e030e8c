/*
 * Click handler that opens the quick PTT dialog through AtvSetting.showQuickPttDialog for the
 * screen it was built with.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
    final AtvSetting setting;

    SettingClickListener(AtvSetting screen) {
        this.setting = screen;
    }

    @Override public final void onClick(View v) {
        AtvSetting.showQuickPttDialog(setting);
    }
}
