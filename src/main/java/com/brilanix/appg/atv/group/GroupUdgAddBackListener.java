/*
 * Makes a back control on the UDG add screen behave like the system back action by calling that
 * screen's onBackPressed.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

final class GroupUdgAddBackListener implements View.OnClickListener {
	private final AtvGroupUDGAdd udgAddScreen;

	GroupUdgAddBackListener(AtvGroupUDGAdd screen) {
		udgAddScreen = screen;
	}

	@Override
	public void onClick(View v) {
		udgAddScreen.onBackPressed();
	}
}
