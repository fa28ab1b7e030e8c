/*
 * Forwards a click to AtvSettingAlarm.showRepeatDialog for the alarm activity held since
 * construction.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class AlarmRepeatClickListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	
	AlarmRepeatClickListener(AtvSettingAlarm alarmActivity) {
		alarm = alarmActivity;
	}

	@Override
	public void onClick(View v) {
		AtvSettingAlarm.showRepeatDialog(alarm);
	}

}
