/*
 * Applies the rental group dialog's result. On confirm, each memo flagged for removal or addition
 * has its Rental_Group setting updated. The group list is then synced to the server once, after
 * all the memos.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.ResultCallback;

import java.util.ArrayList;

final class AdminGroupConfirmListener implements ResultCallback {
	final AdminGroupClickListener parent;
	AdminGroupConfirmListener(AdminGroupClickListener parent){
		this.parent=parent;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResult(DialogInterface dialog, int which, Object obj) {
		// Only which == 1 is handled; any other result leaves every setting untouched.
		if (1 == which) {
			ArrayList<Memo> memos = (ArrayList<Memo>) obj;
			for (Memo memo : memos) {
				// Flag 1 marks a group to drop: its setting becomes 0 and the group is cleared.
				// Flag 16 marks a group to add: its setting becomes 1.
				if (memo.flag == 1) {
					
					new StringBuilder("delete group : ").append(memo.group);
					DebugLog.log();
					
					AtvSettingAdmin.saveIntSetting(memo.group, "Rental_Group", 0);					
					AtvSettingAdmin.clearGroup(memo.group);
				} else if (memo.flag == 16) {
										
					new StringBuilder("add group : ").append(memo.group);
					DebugLog.log();
					
					AtvSettingAdmin.saveIntSetting(memo.group, "Rental_Group", 1);
					// Group 99 also gets a preference change, with the name built as "#99".
					if (memo.group == 99) {
						AtvSettingAdmin.changePrefGroup(2, "#" + memo.group, 1);
					}										
				}
			}
			this.parent.admin.syncGroupsToServer();
		}
	}

}
