package com.brilanix.appg.atv.history;

import android.content.DialogInterface;

import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class HistoryValueCallback implements ResultCallback {
	final FrgMainHistory history;
	
	HistoryValueCallback(FrgMainHistory history) {
		this.history = history;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object data) {
		if (10 == which) {
			// A missing "value" falls back to index 0; the cast requires data to be a JSONObject.
			history.selectedLogIndex = JsonHelper.optInt((JSONObject) data, "value", 0);
			history.listView.clearItems();
			history.loadHistory();
		}
	}
}
