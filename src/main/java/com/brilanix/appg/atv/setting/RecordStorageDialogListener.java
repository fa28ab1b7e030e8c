/*
 * Applies the storage chosen in the dialog. It saves the choice, shows the matching label and
 * points recordFolder at the chosen volume. If that volume's usable space can no longer hold the
 * saved record size, it resets the size and reopens the size dialog, then refreshes the screen.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.ResultCallback;
import com.brilanix.appg.util.StorageUtil;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.ptalk.R;

import org.json.JSONObject;

final class RecordStorageDialogListener implements ResultCallback {
    final AtvSettingRecord record;

    RecordStorageDialogListener(AtvSettingRecord screen) {
        this.record = screen;
    }

    @Override public final void onResult(DialogInterface dialog, int id, Object data) {
        // Only result id 10 is handled; data is then read as a JSON object whose "value" holds the
        // storage index as a string, or "0" when absent.
        if (10 == id) {
            String externalStorage = JsonHelper.optString((JSONObject) data, "value", "0");
            SharedPreferences.Editor e = AtvSettingRecord.sPrefs.edit();
            e.putString("useExternalStorage", externalStorage);
            e.commit();
            String[] record_path = this.record.getResources().getStringArray(R.array.entries_storage);
            // Index 0 means sdCardDir and index n above 0 maps to externalDirs[n - 1]; the same
            // index picks the label from entries_storage.
            this.record.storageIndex = Integer.parseInt(externalStorage);
            this.record.storageText.setText(record_path[this.record.storageIndex]);
            long avail;
            String recordFolder;
            if (this.record.storageIndex == 0) {
                recordFolder = this.record.sdCardDir.getAbsolutePath() + "/ptalk/REC/";
                avail = StorageUtil.getAvailableBytes(this.record.sdCardDir.getAbsolutePath());
            } else {
                recordFolder = this.record.externalDirs[this.record.storageIndex - 1].getAbsolutePath() + "/ptalk/REC/";
                avail = StorageUtil.getAvailableBytes(this.record.externalDirs[this.record.storageIndex - 1].getAbsolutePath());
            }
            e.putString("recordFolder", recordFolder);
            // usable MB: half of the space below 2048 MB, otherwise all but 1024 MB
            avail /= 0x100000;
            // Example: 1500 MB free gives 750 usable, and 5000 MB free gives 3976.
            avail = (avail < 2048) ? avail / 2 : (avail - 1024);
            // A saved size larger than the usable MB forces the reset. For example, 150 usable
            // against the default "200" resets the size.
            boolean needReset = (avail < Long.parseLong(AtvSettingRecord.sPrefs.getString("recordSize", "200")));
            if (needReset)
                e.putString("recordSize", "200");
            // This second commit writes recordFolder together with any size reset before the size
            // dialog is shown.
            e.commit();
            if (needReset)
                AtvSettingRecord.showRecordSizeDialog(this.record);
            this.record.refreshRecordInfo();
        }
    }
}
