/*
 * Forwards a click on the admin screen to AtvSettingAdmin.confirmLogout with the activity given at
 * construction.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class AdminLogoutClickListener implements View.OnClickListener {
	final AtvSettingAdmin admin;
	AdminLogoutClickListener(AtvSettingAdmin admin){
		this.admin = admin;
	}
	@Override
	public final void onClick(View view) {
		AtvSettingAdmin.confirmLogout(this.admin);
	}

}
