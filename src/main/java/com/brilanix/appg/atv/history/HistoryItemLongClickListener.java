package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;

final class HistoryItemLongClickListener implements View.OnLongClickListener {
	final FrgMainHistory history;
	final int type;
	final Person contact;
	final HistoryRecord item;
	final String ssid;
	
	HistoryItemLongClickListener(FrgMainHistory history, int type, Person contact, HistoryRecord item, String ssid) {
		this.history = history;
		this.type = type;
		this.contact = contact;
		this.item = item;
		this.ssid = ssid;
	}

	public final boolean onLongClick(View v) {
		AlertDialogHelper dialog = new AlertDialogHelper();
		dialog.setListener(new HistoryItemMenuCallback(this));
		dialog.showHistoryItemMenu(history, AtvBase.sActivity, item, contact);
		// Returning true consumes the long press so no ordinary click follows.
		return true;
	}
}
