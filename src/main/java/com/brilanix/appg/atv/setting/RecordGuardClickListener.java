package com.brilanix.appg.atv.setting;

import android.view.View;

final class RecordGuardClickListener implements View.OnClickListener {
    final AtvSettingRecord record;

    RecordGuardClickListener(AtvSettingRecord i) {
        this.record = i;
    }

    @Override public final void onClick(View v) {
        if (!this.record.updateStorageSelection())
            AtvSettingRecord.showStorageSelectDialog(this.record);
    }
}
