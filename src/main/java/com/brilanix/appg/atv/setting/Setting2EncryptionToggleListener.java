/*
 * Flips the encryption switch's selected state on each tap and stores it as the "encryption"
 * preference; apply writes to disk in the background, unlike the commit used by the record
 * screen's listeners.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class Setting2EncryptionToggleListener implements View.OnClickListener {
    final AtvSetting2 setting;

    Setting2EncryptionToggleListener(AtvSetting2 screen) {
        this.setting = screen;
    }

    @Override public final void onClick(View v) {
        v.setSelected(!v.isSelected());
        SharedPreferences.Editor editor = AtvSetting2.sPrefs.edit();
        editor.putBoolean("encryption", v.isSelected());
        editor.apply();
    }
}
