/*
 * Dialog callback that opens the admin settings activity when the dialog reports choice 1 and
 * ignores any other choice.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.util.ResultCallback;

final class AdminSettingListener implements ResultCallback {
	
	final AtvSetting2 owner;
	
	AdminSettingListener(final AtvSetting2 owner){
		this.owner = owner;
	}
	@Override
	public final void onResult(DialogInterface dialog, int which, Object result) {
		if(1 == which){
			final Intent admin = new Intent(this.owner,AtvSettingAdmin.class);
			// Request code 0 is what the owner's onActivityResult receives for this launch.
			this.owner.startActivityForResult(admin,0);
		}
	}
}
