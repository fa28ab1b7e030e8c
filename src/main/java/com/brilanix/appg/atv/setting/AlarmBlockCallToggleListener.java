/*
 * Toggles the clicked view's selected state and saves the new state as the blockCallonPTT
 * preference, so the stored value always matches the view.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class AlarmBlockCallToggleListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	AlarmBlockCallToggleListener(AtvSettingAlarm alarmActivity) {
		this.alarm = alarmActivity;
	}

	@Override
	public final void onClick(View view) {
		view.setSelected(!view.isSelected());
		SharedPreferences.Editor editor = AtvSettingAlarm.sPrefs.edit();
		editor.putBoolean("blockCallonPTT", view.isSelected());
		editor.commit();
	}
}
