/*
 * Saves the option picked in a selection dialog as the integer preference "showBasicScreen", then
 * makes the display screen refresh its state. Only result code 10 writes anything. Any other
 * result is ignored.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class BasicScreenCallback implements ResultCallback {
    final AtvSettingDisplay display;
    BasicScreenCallback(AtvSettingDisplay screen) {
        this.display = screen;
    }

    @Override
    public final void onResult(DialogInterface v, int result, Object data) {
        if (10 == result) {
            DebugLog.traceAction();
            // A result without "value" falls back to "0", so 0 is stored. A non-numeric value
            // makes parseInt throw before anything is written.
            int choice = Integer.parseInt(JsonHelper.optString((JSONObject)data, "value", "0"));
            SharedPreferences.Editor editor = AtvSettingDisplay.sPrefs.edit();
            editor.putInt("showBasicScreen", choice);
            // commit finishes the write before refreshState is called.
            editor.commit();
            display.refreshState();
        }
    }
}
