/*
 * Stores the network alarm dialog's choice: for result id 10 the data is read as a JSON object,
 * and its "value" string, or "0" when absent, is saved as "useNetworkAlarm_Str".
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.ResultCallback;
import com.brilanix.appg.util.JsonHelper;

import org.json.JSONObject;

final class Setting2NetworkAlarmDialogListener implements ResultCallback {
    final AtvSetting2 setting;

    Setting2NetworkAlarmDialogListener(AtvSetting2 screen) {
        this.setting = screen;
    }

    @Override public final void onResult(DialogInterface dialog, int id, Object data) {
        // Other result ids change nothing.
        if (10 == id) {
            SharedPreferences.Editor editor = AtvSetting2.sPrefs.edit();
            editor.putString("useNetworkAlarm_Str", JsonHelper.optString((JSONObject) data, "value", "0"));
            editor.apply();
        }
    }
}
