package com.brilanix.appg.atv.history;

import android.view.View;

final class HistoryRefreshClickListener implements View.OnClickListener {
	final FrgMainHistory history;

	HistoryRefreshClickListener(FrgMainHistory history) {
		this.history = history;
	}

	public final void onClick(View v) {
		history.openMainScreen();
	}
}
