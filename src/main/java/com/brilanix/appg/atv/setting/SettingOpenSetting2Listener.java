/*
 * Opens the AtvSetting2 screen for a result, using request code 4452, which is the code its result
 * carries back to AtvSetting.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.view.View;

final class SettingOpenSetting2Listener implements View.OnClickListener {
    final AtvSetting setting;

    SettingOpenSetting2Listener(AtvSetting screen) {
        this.setting = screen;
    }

    @Override public final void onClick(View v) {
        setting.startActivityForResult(new Intent(setting, AtvSetting2.class), 4452);
    }
}
