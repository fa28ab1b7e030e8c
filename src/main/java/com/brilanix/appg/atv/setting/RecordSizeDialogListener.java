/*
 * Receives the record size dialog's result: for result id 1 it stores the chosen size string under
 * "recordSize" in the shared preferences and shows it with an MB suffix.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.ResultCallback;

final class RecordSizeDialogListener implements ResultCallback {
    final AtvSettingRecord record;

    RecordSizeDialogListener(AtvSettingRecord screen) {
        this.record = screen;
    }

    @Override public final void onResult(DialogInterface dialog, int id, Object data) {
        // Any other result id is ignored.
        if (1 == id) {
            final String size = (String) data;
            SharedPreferences.Editor e = AtvSettingRecord.sPrefs.edit();
            e.putString("recordSize", size);
            e.commit();
            this.record.recordSizeText.setText(size + "MB");
        }
    }
}
