/*
 * Flips the recording switch's selected state on each tap and commits the new state as the
 * "useRecord" preference, so the view's selected flag and the stored value match.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class RecordToggleListener implements View.OnClickListener {
    final AtvSettingRecord record;

    RecordToggleListener(AtvSettingRecord screen) {
        this.record = screen;
    }

    @Override public final void onClick(View v) {
        v.setSelected(!v.isSelected());
        SharedPreferences.Editor e = AtvSettingRecord.sPrefs.edit();
        e.putBoolean("useRecord", v.isSelected());
        e.commit();
    }
}
