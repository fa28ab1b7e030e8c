/*
 * Acts on the group menu choice. Choice 1 shows the textmsg_disconnetserver message when the main
 * activity's pendingState is 0, and otherwise opens a group select dialog. Choice 2 opens
 * AtvGroupAdd, 3 opens settings, 4 switches remote mode and 5 shows the sort dialog.
 */
package com.brilanix.appg.atv.group;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalk.R;

final class GroupMenuDialogListener implements ResultCallback {
	final FrgMainGroup groupFragment;

	GroupMenuDialogListener(FrgMainGroup fragment) {
		this.groupFragment = fragment;
	}

	@Override
	public void onResult(DialogInterface dialog, int which, Object r) {
		switch (which) {
		case 1:
			// AtvBase.sActivity must be an AtvMain here, or the cast throws.
			if (((AtvMain) AtvBase.sActivity).pendingState == 0) {
				AlertDialogHelper alert = new AlertDialogHelper();
				String title = "PTALK";
				String message = groupFragment.getResources().getString(R.string.textmsg_disconnetserver);
				alert.showMessageDialog(groupFragment, title, message);
			} else {
				AlertDialogHelper alert = new AlertDialogHelper();
				// The selection result goes to GroupSelectDialogListener, which reaches the
				// fragment through this listener's groupFragment field.
				alert.setListener(new GroupSelectDialogListener(this));
				// The Group1 to Group4 preferences become the dialog's saved selection, each 0
				// when unset.
				int[] savedGroups = { 0, 0, 0, 0 };
				savedGroups[0] = FrgMainGroup.prefs.getInt("Group1", 0);
				savedGroups[1] = FrgMainGroup.prefs.getInt("Group2", 0);
				savedGroups[2] = FrgMainGroup.prefs.getInt("Group3", 0);
				savedGroups[3] = FrgMainGroup.prefs.getInt("Group4", 0);
				alert.showBeanSelectDialog(groupFragment,
						groupFragment.filterRentalGroups(groupFragment.groupSlots, groupFragment.groupDb.getGroups()),
						FrgMainGroup.hasRentalFlag(), savedGroups);
			}
			break;
		case 2:
			// add group
			Intent intent = new Intent(groupFragment, AtvGroupAdd.class);
			// Started for a result under request code 4452.
			groupFragment.startActivityForResult(intent, 4452);
			break;
		case 3:
			// setting
			groupFragment.openSettings();
			break;
		case 4:
			// Works as a toggle: remote is turned off when primaryPttSlot is 3 and turned on
			// otherwise.
			if (((AtvMain) AtvBase.sActivity).primaryPttSlot == 3) {
				((AtvMain) AtvBase.sActivity).setRemoteEnabled(false);
			} else {
				((AtvMain) AtvBase.sActivity).setRemoteEnabled(true);
			}
			break;
		case 5:
			FrgMainGroup.showSortDialog(groupFragment);
			break;
		}
	}
}
