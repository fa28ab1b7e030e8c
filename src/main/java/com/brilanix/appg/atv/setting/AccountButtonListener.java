package com.brilanix.appg.atv.setting;

import android.view.View;

final class  AccountButtonListener implements View.OnClickListener {
	final AtvSettingAccount account;
	
	AccountButtonListener(AtvSettingAccount accountActivity) {
		this.account = accountActivity;
	}

    @Override
    public final void onClick(View view) {
        AtvSettingAccount.confirmLogout(account);
    }
}
