/*
 * On result 10, stores the dialog's "value" string under the "MIC mode" preference. It defaults to
 * "2" when the key is absent. Any other result changes nothing, and the string is saved without
 * checking that it is numeric.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

/*
 * MIC mode 설정값 변경.
 */
final class MicModeCallback implements ResultCallback {
    final AtvSettingFunction function;
    MicModeCallback(AtvSettingFunction screen) { this.function = screen; }

    @Override
    public final void onResult(DialogInterface i, int buttonId, Object data) {
        if (10 == buttonId) {
            SharedPreferences.Editor editor = AtvSettingFunction.sPrefs.edit();
            editor.putString("MIC mode", JsonHelper.optString((JSONObject)data, "value", "2"));
            editor.apply();
        }
    }
}
