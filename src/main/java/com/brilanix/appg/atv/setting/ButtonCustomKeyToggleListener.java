/*
 * Toggles the clicked view's selection and stores it as useCustomKey. Once the commit is done, it
 * has the button screen refresh its key state.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class ButtonCustomKeyToggleListener implements View.OnClickListener {
	
	final  AtvSettingButton button;
	
	ButtonCustomKeyToggleListener(AtvSettingButton screen) {
		this.button = screen;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
        SharedPreferences.Editor editor = AtvSettingButton.sPrefs.edit();
        editor.putBoolean("useCustomKey", v.isSelected());
        editor.commit();
        
        button.refreshKeyState();
	}

}
