/*
 * On click, shows the admin confirmation dialog for LTE booster setup, titled "LTE " plus the
 * booster setup string. The answer goes to BoosterLteConfirmListener, which is given this
 * listener.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class BoosterLteClickListener implements View.OnClickListener {
	final AtvSettingAdminBooster booster;
	BoosterLteClickListener(AtvSettingAdminBooster boosterActivity) {
		this.booster = boosterActivity;
	}

	@Override
	public final void onClick(View view) {
		final AlertDialogHelper alertDialogHelper = new AlertDialogHelper();
		alertDialogHelper.setListener(new BoosterLteConfirmListener(this));
		alertDialogHelper.showAdminInitDialog(booster, 
				"LTE " + booster.getResources().getString(R.string.textmsg_setuppttbooster));		
	}
}
