/*
 * Copies the slot-2 credentials into the active keys, then has the owner log in.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class UseAccount2ClickListener implements View.OnClickListener {

	final AtvSettingAccount owner;
	
	UseAccount2ClickListener(final AtvSettingAccount owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// make the second saved account the active one
		final SharedPreferences.Editor ed = AtvSettingAccount.sPrefs.edit();
		// A slot that was never saved yields empty strings, which overwrite the active
		// credentials.
		ed.putString("Password", AtvSettingAccount.sPrefs.getString("Password2", ""));
		ed.putString("UserId", AtvSettingAccount.sPrefs.getString("UserId2", ""));
		ed.apply();
		// Runs after apply(), whose in-memory update of sPrefs is already visible.
		this.owner.loginAccount();
	}
}
