/*
 * Opens a confirmation dialog when the admin reset item is clicked. The dialog's answer goes to
 * AdminResetConfirmListener, which is given this listener rather than the activity.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class AdminResetClickListener implements View.OnClickListener {
	final AtvSettingAdmin admin;
	AdminResetClickListener(AtvSettingAdmin adminActivity) {
		this.admin = adminActivity;
	}

	@Override
	public final void onClick(View view) {
		final AlertDialogHelper alertDialogHelper = new AlertDialogHelper();    	    	    	
    	alertDialogHelper.setListener(new AdminResetConfirmListener(this));
    	
    	// All four texts are read from the admin activity's resources, so they follow its
    	// configuration and locale.
    	String title = admin.getResources().getString(R.string.textmsg_initial);
    	String message = admin.getResources().getString(R.string.textmsg_initial_msg);
    	String okText = admin.getResources().getString(R.string.textmsg_reset_ok);
    	String cancelText = admin.getResources().getString(R.string.textmsg_cancel);    	
    	alertDialogHelper.showDialog(admin, title, message, okText, cancelText);
	}

}
