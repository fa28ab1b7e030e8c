package com.brilanix.appg.atv.setting;

import android.view.View;

final class AlarmThirdClickListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	
	AlarmThirdClickListener(AtvSettingAlarm a) {
		alarm = a;
	}

	@Override
	public void onClick(View v) {
		AtvSettingAlarm.showRepeatDialog(alarm);
	}

}
