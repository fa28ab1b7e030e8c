/*
 * Replaces the history list view's items with a list built by HistoryLoaderTask, clearing first so
 * no old rows remain.
 */
package com.brilanix.appg.atv.history;

import java.util.ArrayList;

final class HistoryUiUpdateTask implements Runnable {
	
	final HistoryLoaderTask loader;
	final ArrayList list;
	
	HistoryUiUpdateTask(HistoryLoaderTask loader, ArrayList list) {
		this.loader = loader;
		this.list = list;
	}

	public final void run() {
		// When listView is null, run does nothing.
		if (loader.history.listView != null) {
			loader.history.listView.clearItems();
			loader.history.listView.setItems(list);
		}
	}
}
