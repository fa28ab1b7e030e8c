/*
 * Checks the name, saves a new group on the UDG add screen, then has the main activity reload its
 * cached items.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

final class GroupUdgAddSaveListener implements View.OnClickListener {
	private final AtvGroupUDGAdd udgAddScreen;

	GroupUdgAddSaveListener(AtvGroupUDGAdd screen) {
		udgAddScreen = screen;
	}

	@Override
	public void onClick(View v) {
		String name = udgAddScreen.nameEdit.getText().toString();
		// A blank name shows a toast and stops before the saved check.
		if (TextUtil.isBlank(name)) {
			AlertDialogHelper.showToast(udgAddScreen, R.string.textmsg_entername);
			return;
		}
		// Once saved is true, further taps return here without saving or reloading.
		if (udgAddScreen.saved)
			return;
		udgAddScreen.saveGroup();
		((AtvMain) AtvBase.sActivity).reloadCachedItems();
	}
}
