/*
 * Click handler that passes each tap to the static saveAccount2, with the AtvSettingAccount it was
 * built with.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class SaveAccount2ClickListener implements View.OnClickListener {

	final AtvSettingAccount owner;
	
	SaveAccount2ClickListener(final AtvSettingAccount owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		AtvSettingAccount.saveAccount2(this.owner);
	}
}
