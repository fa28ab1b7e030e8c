/*
 * Opens the rental group dialog over the admin screen, listing the groups read from its contact
 * database. The dialog's result goes to an AdminGroupConfirmListener that refers back to this
 * listener.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;

final class AdminGroupClickListener implements View.OnClickListener {
	final AtvSettingAdmin admin;
	AdminGroupClickListener(AtvSettingAdmin adminActivity) {
		this.admin = adminActivity;
	}

	@Override
	public final void onClick(View view) {
		final AlertDialogHelper alertDialogHelper = new AlertDialogHelper();    	    	    	
    	alertDialogHelper.setListener(new AdminGroupConfirmListener(this));    	
    	
    	alertDialogHelper.showRentalGroupDialog(admin, admin.contactDb.getRentalGroups());
	}

}
