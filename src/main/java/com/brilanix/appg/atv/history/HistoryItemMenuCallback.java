package com.brilanix.appg.atv.history;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.contact.AtvContactAdd;
import com.brilanix.appg.atv.contact.AtvContactDetail;
import com.brilanix.appg.atv.group.AtvGroupDetail;
import com.brilanix.appg.atv.group.AtvGroupUDGAdd;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.util.ResultCallback;

final class HistoryItemMenuCallback implements ResultCallback {
	final HistoryItemLongClickListener owner;
	
	HistoryItemMenuCallback(HistoryItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object data) {
		if (1 == which) {
			if (owner.type == 1) {
				// A contact counts as saved only when present with a positive id; otherwise the
				// add screen opens with the record's ssid.
				if((owner.contact != null) && (owner.contact.id > 0)) {
					Intent i = new Intent(owner.history, AtvContactDetail.class);
					i.putExtra("EXTRAS_SSID", owner.contact.ssid);
					i.putExtra("EXTRAS_ID", owner.contact.id);
					i.putExtra("EXTRAS_TYPE", owner.type);
					owner.history.startActivityForResult(i, 4452);
					owner.history.sendCallTarget(1, owner.contact.ssid);
				} else {
					Intent i = new Intent(owner.history, AtvContactAdd.class);
					i.putExtra("EXTRAS_SSID", owner.item.ssid);
					i.putExtra("EXTRAS_TYPE", owner.type);
					owner.history.startActivityForResult(i, 4452);
				}
			} else if(owner.type == 4) {
				// For type 4 the group code is ssid followed by udgs, e.g. ssid "100" and udgs "7"
				// give "1007".
				if((owner.contact != null) && (owner.contact.id > 0)) {
					Intent i = new Intent(owner.history, AtvGroupDetail.class);
					i.putExtra("EXTRAS_SSID", owner.ssid);
					owner.history.startActivityForResult(i, 4452);
					String udgcode = owner.ssid + owner.item.udgs;
					owner.history.sendCallTarget(owner.type, udgcode);
				} else {
					Intent i = new Intent(owner.history, AtvGroupUDGAdd.class);
					i.putExtra("EXTRAS_SSID", owner.ssid);
					i.putExtra("EXTRAS_UDGS", owner.item.udgs);
					owner.history.startActivityForResult(i, 4452);
				}
			} else {
				Intent i = new Intent(owner.history, AtvGroupDetail.class);
				i.putExtra("EXTRAS_SSID", owner.ssid);
				owner.history.startActivityForResult(i, 4452);
				owner.history.sendCallTarget(owner.type, owner.ssid);
			}
		} else if (2 == which) {
			// joinedIds is a comma-separated list of row ids, e.g. "3,8" deletes rows 3 and 8; a
			// non-numeric piece makes parseLong throw.
			String[] saveIdStr = owner.item.joinedIds.split(",");
			int count = saveIdStr.length;
			if(count > 0) {
				long[] ids = new long[count];
				for (int i = 0, j = 0; i < count; i++, j++)
					ids[j] = Long.parseLong(saveIdStr[i]);
				HistoryDatabase.getInstance(owner.history).deleteByIds(ids);
			}
			// Reloading after the delete lets the list drop the removed rows.
			owner.history.loadHistory();
		}
	}
}
