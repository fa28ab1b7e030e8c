/*
 * Saves the group edit screen. Group type 2 goes through saveGroup. Other groups are updated in
 * the store, and the screen finishes with result 4564 carrying the ssid. The main activity then
 * reloads its cached items.
 */
package com.brilanix.appg.atv.group;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.DebugLog;

final class GroupModifySaveListener implements View.OnClickListener {
	private final AtvGroupModify modify;

	GroupModifySaveListener(AtvGroupModify modify) {
		this.modify = modify;
	}

	@Override
	public void onClick(View v) {
		// A pending caller name is moved into udgs and cleared before the saved check, so it is
		// used up even when the save is skipped.
		if (AtvGroupModify.resultPending) {
			modify.groupInfo.udgs = AtvBase.sCallerName;
			AtvBase.sCallerName = null;
			AtvGroupModify.resultPending = false;
		}
		String name = modify.nameEdit.getText().toString();
		String subtitle = modify.huriEdit.getText().toString();
		// When saved is already true, the click returns before flushing or reloading.
		if (modify.saved)
			return;
		if (modify.groupInfo.type == 2) {
			modify.saveGroup();
		} else {
			AtvGroupModify.prepareSave(modify);
			// A null imgPath means nothing was cropped, so the stored imagePath is kept.
			modify.groupStore.updateGroup((int) modify.groupInfo.id, name, subtitle, modify.imgPath != null ? modify.imgPath : modify.groupInfo.imagePath, "");
			Intent data = new Intent();
			data.putExtra("EXTRAS_SSID", modify.groupSsid);
			modify.setResult(4564, data);
			modify.finish();
		}
		DebugLog.flush();
		((AtvMain) AtvBase.sActivity).reloadCachedItems();
	}
}
