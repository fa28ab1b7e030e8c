/*
 * Click handler that opens the record size dialog through AtvSettingRecord.showRecordSizeDialog
 * for the screen it was built with.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class RecordSizeClickListener implements View.OnClickListener {
    final AtvSettingRecord record;

    RecordSizeClickListener(AtvSettingRecord screen) {
        this.record = screen;
    }

    @Override public final void onClick(View v) {
        AtvSettingRecord.showRecordSizeDialog(this.record);
    }
}
