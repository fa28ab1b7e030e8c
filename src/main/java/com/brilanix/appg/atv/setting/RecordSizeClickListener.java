package com.brilanix.appg.atv.setting;

import android.view.View;

final class RecordSizeClickListener implements View.OnClickListener {
    final AtvSettingRecord record;

    RecordSizeClickListener(AtvSettingRecord i) {
        this.record = i;
    }

    @Override public final void onClick(View v) {
        AtvSettingRecord.showRecordSizeDialog(this.record);
    }
}
