package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.HistoryRecord;

final class HistoryForUserClickListener implements View.OnClickListener {
	final FrgMainHistory history;
	final HistoryRecord item;
	final int type;
	final String displayName;
	final String displaySsid;
	final String ssid;
	
	HistoryForUserClickListener(FrgMainHistory history, HistoryRecord item, int type, String displayName, String displaySsid, String ssid) {
		this.history = history;
		this.item = item;
		this.type = type;
		this.displayName = displayName;
		this.displaySsid = displaySsid;
		this.ssid = ssid;
	}

	public final void onClick(View v) {
		Intent i = new Intent(AtvBase.sActivity, AtvHistoryForUser.class);
		i.putExtra("EXTRAS_ID_SET", this.item.joinedIds);
		i.putExtra("EXTRAS_SSID", this.item.ssid);
		i.putExtra("EXTRAS_UDGS", this.item.udgs);
		i.putExtra("EXTRAS_TYPE", type);
		String extraTitle = history.topTitle.getText().toString();
		i.putExtra("EXTRAS_TITLE", extraTitle);
		i.putExtra("EXTRAS_DISPLAY_NAME", displayName);
		i.putExtra("EXTRAS_DISPLAY_SSID", this.displaySsid);
		// Uses the same request code 4452 as the screens opened from the long-press menu.
		history.startActivityForResult(i, 4452);

		// Type 4 reports ssid followed by udgs; other types report this listener's ssid, not the
		// record's.
		if(type == 4) {
			String udgcode = this.ssid + this.item.udgs;
			((AtvMain) AtvBase.sActivity).sendCallTarget(type, udgcode);
		} else 
			((AtvMain) AtvBase.sActivity).sendCallTarget(type, this.ssid);
	}
}
