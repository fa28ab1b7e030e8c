/*
 * Toggles the clicked view's selection and stores the new state as the useVolumeDownKey preference
 * with a synchronous commit.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class ButtonVolumeDownToggleListener implements View.OnClickListener {
	
	final AtvSettingButton button;
	
	ButtonVolumeDownToggleListener(AtvSettingButton screen) {
		this.button = screen;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
        SharedPreferences.Editor editor = AtvSettingButton.sPrefs.edit();
        editor.putBoolean("useVolumeDownKey", v.isSelected());
        editor.commit();
	}

}
