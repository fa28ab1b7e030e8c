/*
 * Forwards a click on the refresh control to the group fragment's openMainScreen, which does the
 * actual work.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

final class GroupRefreshClickListener implements View.OnClickListener {
	private final FrgMainGroup groupFragment;

	GroupRefreshClickListener(FrgMainGroup fragment) {
		this.groupFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		groupFragment.openMainScreen();
	}
}
