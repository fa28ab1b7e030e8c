/*
 * Applies the group select dialog's result when which is 1. The flag of each marked record is
 * written to the group database and preferences, then groups are synced to the server and
 * reloaded.
 */
package com.brilanix.appg.atv.group;

import android.content.DialogInterface;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.util.ResultCallback;

import java.util.ArrayList;

final class GroupSelectDialogListener implements ResultCallback {
	final GroupMenuDialogListener parentListener;
	
	GroupSelectDialogListener(GroupMenuDialogListener parent) {
		parentListener = parent;
	}
	
	@Override
	public void onResult(DialogInterface dialog, int which, Object r) {
		if (1 != which)
			return;
		// The dialog hands back an ArrayList of Memo, and any other type makes the cast fail.
		@SuppressWarnings("unchecked")
		ArrayList<Memo> records = (ArrayList<Memo>) r;
		for (Memo data : records) {
			// Flag 1 shifts to 0 and flag 16 shifts to 1; records with other flags are skipped.
			// Every flag-1 record is applied before any flag-16 record.
			if (data.flag == 1) {
				// hasRentalFlag chooses the first changePrefGroup argument, 2 when set and 1
				// otherwise. The database update is the same in both branches.
				if (FrgMainGroup.hasRentalFlag()) {
					parentListener.groupFragment.groupDb.updateFlag(data.ssid, data.flag >> 4);
					FrgMainGroup.changePrefGroup(2, data.ssid, data.flag >> 4);
				} else {
					parentListener.groupFragment.groupDb.updateFlag(data.ssid, data.flag >> 4);
					FrgMainGroup.changePrefGroup(1, data.ssid, data.flag >> 4);
				}
			}
		}
		for (Memo data : records) {
			if (data.flag == 16) {
				if (FrgMainGroup.hasRentalFlag()) {
					parentListener.groupFragment.groupDb.updateFlag(data.ssid, data.flag >> 4);
					FrgMainGroup.changePrefGroup(2, data.ssid, data.flag >> 4);
				} else {
					parentListener.groupFragment.groupDb.updateFlag(data.ssid, data.flag >> 4);
					FrgMainGroup.changePrefGroup(1, data.ssid, data.flag >> 4);
				}
			}
		}
		// Sync and reload run once, after all flag updates.
		parentListener.groupFragment.syncGroupsToServer();
		parentListener.groupFragment.reloadGroups();
	}
}
