/*
 * Toggles the clicked view's selection and stores the new state as the useVibrator preference with
 * a synchronous commit.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class AlarmVibratorToggleListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	AlarmVibratorToggleListener(AtvSettingAlarm alarmActivity) {
		alarm = alarmActivity;
	}

	@Override
	public final void onClick(View view) {
		view.setSelected(!view.isSelected());
        SharedPreferences.Editor editor = AtvSettingAlarm.sPrefs.edit();
        editor.putBoolean("useVibrator", view.isSelected());
        editor.commit();
	}

}
