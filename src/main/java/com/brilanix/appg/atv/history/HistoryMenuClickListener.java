package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.HistoryRecord;

final class HistoryMenuClickListener implements View.OnClickListener {
	final FrgMainHistory history;
	final int type;
	final String name;
	final HistoryRecord item;
	
	HistoryMenuClickListener(FrgMainHistory history, int type, String name, HistoryRecord item) {
		this.history = history;
		this.type = type;
		this.name = name;
		this.item = item;
	}
	
	public final void onClick(View v) {
		if (type == 2 || type == 3) {
			history.startOutCall(history, this.name, 2);
		} else if (type == 4) {
			String udgcode = this.name + this.item.udgs;
			history.startOutCall(history, udgcode, 4);
		} else {
			history.startOutCall(history, this.name, 1);
		}
		
		
		if (type == 4) {
			String udgcode = this.name + this.item.udgs;
			((AtvMain) AtvBase.sActivity).sendCallTarget(type, udgcode);
		} else
			((AtvMain) AtvBase.sActivity).sendCallTarget(type, this.name);
	}
}
