/*
 * Tapping the storage row first calls updateStorageSelection, and the storage choice dialog opens
 * only when that call returns false.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class RecordStorageClickListener implements View.OnClickListener {
    final AtvSettingRecord record;

    RecordStorageClickListener(AtvSettingRecord screen) {
        this.record = screen;
    }

    @Override public final void onClick(View v) {
        if (!this.record.updateStorageSelection())
            AtvSettingRecord.showStorageSelectDialog(this.record);
    }
}
