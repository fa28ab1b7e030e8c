/*
 * Saves the admin ptalk service switch as adminMenuPtalkService each time it is clicked.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class AdminPtalkServiceListener implements View.OnClickListener {
	final AtvSettingAdmin admin;
	AdminPtalkServiceListener(AtvSettingAdmin adminActivity) {
		this.admin = adminActivity;
	}

	@Override
	public final void onClick(View view) {
		// Toggling first means the value stored below is the state after this click.
		view.setSelected(!view.isSelected());
		SharedPreferences.Editor editor = AtvSettingAdmin.sPrefs.edit();
		editor.putBoolean("adminMenuPtalkService", view.isSelected());
		editor.commit();
		
	}

}
