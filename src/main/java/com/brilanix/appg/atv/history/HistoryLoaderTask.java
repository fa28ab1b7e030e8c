package com.brilanix.appg.atv.history;

import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.DebugLog;

import java.util.ArrayList;

final class HistoryLoaderTask implements Runnable {
	
	final FrgMainHistory history;
	
	HistoryLoaderTask(FrgMainHistory history) {
		this.history = history;
	}

	public final void run() {
		DebugLog.trace();
        ArrayList<HistoryRecord> records = HistoryDatabase.getInstance(this.history).loadHistory(this.history.selectedLogIndex, false);
        try {
			this.history.runOnUiThread(new HistoryUiUpdateTask(this, records));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        // Runs even if posting failed, and may run before the posted update does.
        this.history.onHistoryLoaded();
	}
}
