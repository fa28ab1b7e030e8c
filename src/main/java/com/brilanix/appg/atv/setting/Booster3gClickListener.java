/*
 * On click, shows the admin confirmation dialog for 3G booster setup, titled "3G " plus the
 * booster setup string. The answer goes to Booster3gConfirmListener, which is given this listener.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class Booster3gClickListener implements View.OnClickListener {
	final AtvSettingAdminBooster booster;
	Booster3gClickListener(AtvSettingAdminBooster boosterActivity) {
		this.booster = boosterActivity;
	}

	@Override
	public final void onClick(View view) {
		final AlertDialogHelper alertDialogHelper = new AlertDialogHelper();    	    	    	
    	alertDialogHelper.setListener(new Booster3gConfirmListener(this));
    	alertDialogHelper.showAdminInitDialog(booster, 
    			"3G " + booster.getResources().getString(R.string.textmsg_setuppttbooster));
	}
}
