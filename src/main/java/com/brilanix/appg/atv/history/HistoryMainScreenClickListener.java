package com.brilanix.appg.atv.history;

import android.view.View;

final class HistoryMainScreenClickListener implements View.OnClickListener {
	final FrgMainHistory history;

	HistoryMainScreenClickListener(FrgMainHistory history) {
		this.history = history;
	}

	/**
	 * Opening the main screen is left to the history fragment.
	 */
	public final void onClick(View v) {
		history.openMainScreen();
	}
}
