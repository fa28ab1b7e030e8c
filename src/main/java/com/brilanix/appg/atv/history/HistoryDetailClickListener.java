/*
 * Holds one history row's record and display values. On click, it packs them into extras and
 * starts the detail screen through the owning FrgMainHistory, so the result comes back to that
 * fragment.
 */
package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.data.HistoryRecord;

// 이력 행을 누르면 그 대화의 상세 이력(AtvHistoryDetail)을 연다
final class HistoryDetailClickListener implements View.OnClickListener {
	final FrgMainHistory history;
	final HistoryRecord item;
	final int type;
	final String displayName;
	final String displaySsid;

	HistoryDetailClickListener(FrgMainHistory history, HistoryRecord item, int type, String displayName, String displaySsid) {
		this.history = history;
		this.item = item;
		this.type = type;
		this.displayName = displayName;
		this.displaySsid = displaySsid;
	}

	public final void onClick(View v) {
		Intent i = new Intent(history, AtvHistoryDetail.class);
		// The id set, ssid and udgs come from the record. Type and display strings come from the
		// values captured when the listener was built.
		i.putExtra("EXTRAS_ID_SET", this.item.joinedIds);
		i.putExtra("EXTRAS_SSID", this.item.ssid);
		i.putExtra("EXTRAS_UDGS", this.item.udgs);
		i.putExtra("EXTRAS_TYPE", type);
		i.putExtra("EXTRAS_DISPLAY_NAME", displayName);
		i.putExtra("EXTRAS_DISPLAY_SSID", displaySsid);
		// Request code 4452 is what onActivityResult will see when the detail screen returns.
		history.startActivityForResult(i, 4452);
	}
}
