package com.brilanix.appg.atv.setting;

import android.view.View;

final class AccountActionClickListener implements View.OnClickListener {

	final AtvSettingAccount owner;
	
	AccountActionClickListener(final AtvSettingAccount owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		AtvSettingAccount.saveAccount1(this.owner);
	}
}
