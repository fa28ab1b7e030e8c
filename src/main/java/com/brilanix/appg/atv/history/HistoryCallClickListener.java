package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.HistoryRecord;

final class HistoryCallClickListener implements View.OnClickListener {
	final FrgMainHistory history;
	final int type;
	final String ssid;
	final HistoryRecord item;
	
	HistoryCallClickListener(FrgMainHistory history, int type, String ssid, HistoryRecord item) {
		this.history = history;
		this.type = type;
		this.ssid = ssid;
		this.item = item;
	}
	
	public final void onClick(View v) {
		// Types 2 and 3 both dial as 2, type 4 dials ssid plus udgs, and any other type dials as
		// 1.
		if (type == 2 || type == 3) {
			history.startOutCall(history, this.ssid, 2);
		} else if (type == 4) {
			String udgcode = this.ssid + this.item.udgs;
			history.startOutCall(history, udgcode, 4);
		} else {
			history.startOutCall(history, this.ssid, 1);
		}
		
		
		// The report keeps the original type, so type 3 dials as 2 but reports 3.
		if (type == 4) {
			String udgcode = this.ssid + this.item.udgs;
			((AtvMain) AtvBase.sActivity).sendCallTarget(type, udgcode);
		} else
			((AtvMain) AtvBase.sActivity).sendCallTarget(type, this.ssid);
	}
}
