package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class ButtonVolumeUpToggleListener implements View.OnClickListener {
	
	final AtvSettingButton button;
	
	ButtonVolumeUpToggleListener(AtvSettingButton a) {
		this.button = a;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
        SharedPreferences.Editor editor = AtvSettingButton.sPrefs.edit();
        editor.putBoolean("useVolumeUpKey", v.isSelected());
        editor.commit();
	}

}
