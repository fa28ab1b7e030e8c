package com.brilanix.appg.atv.history;

import android.view.View;

final class HistoryMenuButtonListener implements View.OnClickListener {
	final FrgMainHistory history;
	
	HistoryMenuButtonListener(FrgMainHistory history) {
		this.history = history;
	}
	
	/**
	 * The on-screen button goes through the same path as the menu key.
	 */
	public final void onClick(View v) {
		history.handleMenuKey();
	}
}
