/*
 * Flips the dim button's selected state on each click and stores the new state as the boolean
 * preference "dim".
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Dim checkbox 저장.
 */
final class DimClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    DimClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        display.dimButton.setSelected(!display.dimButton.isSelected());
        SharedPreferences.Editor editor = AtvSettingDisplay.sPrefs.edit();
        editor.putBoolean("dim", display.dimButton.isSelected());
        // apply writes in the background, and no screen refresh follows the change.
        editor.apply();
    }
}
