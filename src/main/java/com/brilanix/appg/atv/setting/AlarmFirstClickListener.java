package com.brilanix.appg.atv.setting;

import android.view.View;

final class AlarmFirstClickListener implements View.OnClickListener {
	final AtvSettingAlarm alarm;
	
	AlarmFirstClickListener(AtvSettingAlarm a) {
		alarm = a;
	}

	@Override
	public void onClick(View v) {
		AtvSettingAlarm.showEffectToneDialog(alarm);
	}

}
