/*
 * Forwards a click to AtvSettingAlarm.showEffectToneDialog for the alarm activity held since
 * construction.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class AlarmEffectToneClickListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	
	AlarmEffectToneClickListener(AtvSettingAlarm alarmActivity) {
		alarm = alarmActivity;
	}

	@Override
	public void onClick(View v) {
		AtvSettingAlarm.showEffectToneDialog(alarm);
	}

}
