/*
 * Toggles the clicked view's selection and stores the new state as the useVolumeUpKey preference
 * with a synchronous commit.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class ButtonVolumeUpToggleListener implements View.OnClickListener {
	
	final AtvSettingButton button;
	
	ButtonVolumeUpToggleListener(AtvSettingButton screen) {
		this.button = screen;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
        SharedPreferences.Editor editor = AtvSettingButton.sPrefs.edit();
        editor.putBoolean("useVolumeUpKey", v.isSelected());
        editor.commit();
	}

}
