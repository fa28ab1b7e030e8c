package com.brilanix.appg.atv.history;

import android.view.View;

final class HistoryPrimaryClickListener implements View.OnClickListener {
	final FrgMainHistory history;
	
	HistoryPrimaryClickListener(FrgMainHistory history) {
		this.history = history;
	}
	
	public final void onClick(View arg0) {
		history.handleMenuKey();
	}
}
