/*
 * Click handler that passes each tap to the static saveAccount1, with the AtvSettingAccount it was
 * built with.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class SaveAccount1ClickListener implements View.OnClickListener {

	final AtvSettingAccount owner;
	
	SaveAccount1ClickListener(final AtvSettingAccount owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		AtvSettingAccount.saveAccount1(this.owner);
	}
}
