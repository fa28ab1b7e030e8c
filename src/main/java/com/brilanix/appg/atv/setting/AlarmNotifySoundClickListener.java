/*
 * Forwards a click to AtvSettingAlarm.showNotifySoundDialog for the alarm activity held since
 * construction.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class AlarmNotifySoundClickListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	
	AlarmNotifySoundClickListener(AtvSettingAlarm alarmActivity) {
		alarm = alarmActivity;
	}

	@Override
	public void onClick(View v) {
		AtvSettingAlarm.showNotifySoundDialog(alarm);
	}

}
