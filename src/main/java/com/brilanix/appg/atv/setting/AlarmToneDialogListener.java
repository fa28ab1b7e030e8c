/*
 * Applies the tone set chosen in the alarm settings dialog. For result code 10 it stores the JSON
 * value field as effect_tone_set and has SoundEffectPlayer reload tones.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalksvc.SoundEffectPlayer;

import org.json.JSONObject;

final class AlarmToneDialogListener implements ResultCallback {
	final AtvSettingAlarm alarm;
	AlarmToneDialogListener(AtvSettingAlarm alarmActivity) {
		this.alarm = alarmActivity;
	}

	@Override
	public final  void onResult(DialogInterface dialog, int which, Object obj) {
		if (10 == which) {
            JSONObject jsonObj = (JSONObject) obj;
            String toneset = JsonHelper.optString(jsonObj, "value", "0");
            SharedPreferences.Editor editor = AtvSettingAlarm.sPrefs.edit();
            editor.putString("effect_tone_set", toneset);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so reads of sPrefs in loadToneSet already see the new value.
            editor.apply();
            SoundEffectPlayer.loadToneSet(alarm);
        }
	}
}
