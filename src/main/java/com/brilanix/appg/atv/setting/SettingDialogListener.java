/*
 * Handles the quick PTT dialog's result for id 10: the chosen "value" either opens a group or
 * contact picker for a result, or is saved directly as "quickPTT".
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brilanix.appg.util.ResultCallback;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.DebugLog;

import org.json.JSONObject;

final class SettingDialogListener implements ResultCallback {
    final AtvSetting setting;

    SettingDialogListener(AtvSetting screen) {
        this.setting = screen;
    }

    @Override public final void onResult(DialogInterface dialog, int id, Object data) {
        if (10 == id) {
            DebugLog.flush();
            // A missing value reads as "0" and a non-numeric one leaves token at 0, so both end in
            // the save branch.
            int token = 0;
            try {
                token = Integer.parseInt(JsonHelper.optString((JSONObject) data, "value", "0"));
            } catch (Exception e) {
            }
            // Value 1 opens AtvSettingSelectGroup and value 2 opens AtvSettingSelectContact, both
            // with request code 0 and nothing saved here. Any other value, for example 3, is
            // written to "quickPTT" and the summary is refreshed.
            if (token == 1) {
                Intent i = new Intent(setting, AtvSettingSelectGroup.class);
                setting.startActivityForResult(i, 0);
            } else if (token == 2) {
                Intent i = new Intent(setting, AtvSettingSelectContact.class);
                setting.startActivityForResult(i, 0);
            } else {
                SharedPreferences.Editor editor = AtvSetting.sPrefs.edit();
                editor.putString("quickPTT", JsonHelper.optString((JSONObject) data, "value", "0"));
                editor.apply();
                setting.updateQuickPttSummary();
            }
        }
    }
}
