/*
 * Turns the result of the block-list dialog into a bit mask and saves it under the
 * "blockPTTonCall" preference, which HistoryOptionsCallback reads to pre-check that dialog. Only a
 * result where which is 1 writes anything.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class BlockSettingsCallback implements ResultCallback {
	final HistoryOptionsCallback owner;
	
	BlockSettingsCallback(HistoryOptionsCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object data) {
		// The mask starts empty, so a row left unchecked clears its bit instead of keeping the old
		// value.
		int block = 0;
		if (1 == which) {
			JSONArray valueArr = (JSONArray) data;
			for (int i = 0; i < valueArr.length(); i++) {
				JSONObject jsonObj = JsonHelper.getObjectAt(valueArr, i);
				// A row with no BLOCK_FLAG gets Integer.MIN_VALUE, which is non-zero and counts as
				// selected. For example, rows 0 and 2 checked give 0x1 | 0x4 = 5. Rows past index
				// 2 add nothing.
				int selected = JsonHelper.optInt(jsonObj, "BLOCK_FLAG", Integer.MIN_VALUE);
				if (selected != 0) {
					if (i == 0)
						block |= 0x1;
					if (i == 1)
						block |= 0x2;
					if (i == 2)
						block |= 0x4;
				}
			}
			SharedPreferences.Editor editer = owner.history.preferences.edit();
			editer.putInt("blockPTTonCall", block);
			// commit writes the value synchronously before the method returns.
			editer.commit();
		}
	}
}
