package com.brilanix.appg.atv.setting;

import android.view.View;

final class AlarmSecondClickListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	
	AlarmSecondClickListener(AtvSettingAlarm a) {
		alarm = a;
	}

	@Override
	public void onClick(View v) {
		AtvSettingAlarm.showNotifySoundDialog(alarm);
	}

}
