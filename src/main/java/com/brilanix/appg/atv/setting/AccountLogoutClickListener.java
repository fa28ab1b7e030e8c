/*
 * Forwards a click on the account screen to AtvSettingAccount.confirmLogout, passing the activity
 * given at construction.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class  AccountLogoutClickListener implements View.OnClickListener {
	final AtvSettingAccount account;
	
	AccountLogoutClickListener(AtvSettingAccount accountActivity) {
		this.account = accountActivity;
	}

    @Override
    public final void onClick(View view) {
        AtvSettingAccount.confirmLogout(account);
    }
}
