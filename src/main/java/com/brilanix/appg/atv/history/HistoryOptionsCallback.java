/*
 * Dispatches the history options menu. Choice 1 shows the log filter, 2 the block-list dialog, 3
 * the list-edit screen under request 4452, 4 settings, and 5 switches remote mode on the main
 * activity. For the block list it builds three rows from the stored mask, and
 * BlockSettingsCallback writes the user's choices back.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalk.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class HistoryOptionsCallback implements ResultCallback {
	final FrgMainHistory history;
	
	HistoryOptionsCallback(FrgMainHistory history) {
		this.history = history;
	}
	
	@Override
	public final void onResult(DialogInterface dialog, int which, Object data) {
		switch (which) {
		case 1:
			history.showLogFilterDialog();
			break;
		case 2:
			AlertDialogHelper dialogOption = new AlertDialogHelper();
			// The listener is given this callback so it can reach history.preferences when saving.
			dialogOption.setListener(new BlockSettingsCallback(this));
			// bit flags: 1 = group call, 2 = UDG call, 4 = private call
			int blockFlag = history.preferences.getInt("blockPTTonCall", 0);
			// Row order must stay as is, because BlockSettingsCallback maps indexes 0, 1 and 2
			// back to bits 0x1, 0x2 and 0x4. For example, a stored 6 gives rows "0", "1", "1".
			JSONArray valueArr = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				JsonHelper.putSafe(jsonObject, "BLOCK_LIST", history.getResources().getString(R.string.textmsg_rejectgroupcall));
				if ((blockFlag & 0x1) != 0) {
					JsonHelper.putSafe(jsonObject, "BLOCK_FLAG", "1");
				} else {
					JsonHelper.putSafe(jsonObject, "BLOCK_FLAG", "0");
				}
			valueArr.put(jsonObject);
	
				JSONObject jsonObject2 = new JSONObject();
				JsonHelper.putSafe(jsonObject2, "BLOCK_LIST", history.getResources().getString(R.string.textmsg_rejectudg3));
				if ((blockFlag & 0x2) != 0) {
					JsonHelper.putSafe(jsonObject2, "BLOCK_FLAG", "1");
				} else {
					JsonHelper.putSafe(jsonObject2, "BLOCK_FLAG", "0");
				}
				valueArr.put(jsonObject2);
	
				JSONObject jsonObject3 = new JSONObject();
				JsonHelper.putSafe(jsonObject3, "BLOCK_LIST", history.getResources().getString(R.string.textmsg_rejectprivatecall));
				if ((blockFlag & 0x4) != 0) {
					JsonHelper.putSafe(jsonObject3, "BLOCK_FLAG", "1");
				} else {
					JsonHelper.putSafe(jsonObject3, "BLOCK_FLAG", "0");
				}
				valueArr.put(jsonObject3);
			dialogOption.showBlockListDialog(history, valueArr);
			break;
		case 3:
			Intent i = new Intent(history, AtvHistoryListEdit.class);
			history.startActivityForResult(i, 4452);
			break;
			
		case 4:
			history.openSettings();
			
			break;
		case 5:
			// Casts AtvBase.sActivity to AtvMain. A primaryPttSlot of 3 disables remote mode and
			// any other slot enables it.
			if(((AtvMain)AtvBase.sActivity).primaryPttSlot == 3)
				((AtvMain)AtvBase.sActivity).setRemoteEnabled(false);
			else
				((AtvMain)AtvBase.sActivity).setRemoteEnabled(true);
			break;
		}
	}
}
