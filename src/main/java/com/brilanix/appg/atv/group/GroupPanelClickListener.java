/*
 * Forwards a click on the group fragment's panel to its handleMenuKey, so the click follows the
 * same path as that method.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

final class GroupPanelClickListener implements View.OnClickListener {
	private final FrgMainGroup groupFragment;

	GroupPanelClickListener(FrgMainGroup fragment) {
		this.groupFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.groupFragment.handleMenuKey();
	}
}
