/*
 * On result 10, stores the dialog's "value" string as the preference "screenOrientation",
 * defaulting to "1" when the key is absent. Any other result leaves it unchanged.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class ScreenOrientationCallback implements ResultCallback {
    final AtvSettingDisplay display;
    ScreenOrientationCallback(AtvSettingDisplay screen) {
        this.display = screen;
    }

    @Override
    public final void onResult(DialogInterface v, int result, Object data) {
        if (10 == result) {
            DebugLog.traceAction();
            SharedPreferences.Editor editor = AtvSettingDisplay.sPrefs.edit();
            editor.putString("screenOrientation", JsonHelper.optString((JSONObject)data, "value", "1"));
            editor.commit();
        }
    }
}
