/*
 * Flips the clicked view's selected state, saves it as the boolean "showPTTonBTKey" with commit,
 * then refreshes the display screen's state.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

/**
 * PTT on bluetooth checkbox 저장.
 */
final class PttOnBtClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    PttOnBtClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        // The view passed in is toggled, not a field of the screen, so the listener must be
        // attached to the view that shows this setting.
        v.setSelected(!v.isSelected());
        SharedPreferences.Editor editor = AtvSettingDisplay.sPrefs.edit();
        editor.putBoolean("showPTTonBTKey", v.isSelected());
        editor.commit();
        display.refreshState();
    }
}
