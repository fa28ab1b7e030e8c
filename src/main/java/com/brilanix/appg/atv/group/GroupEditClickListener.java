/*
 * Opens the group modify screen for the clicked SSID, passing it as an extra with request code
 * 4452.
 */
package com.brilanix.appg.atv.group;

import android.content.Intent;
import android.view.View;

final class GroupEditClickListener implements View.OnClickListener {
	final FrgMainGroup groupFragment;
	final String ssid;
	
	GroupEditClickListener(FrgMainGroup fragment, String ssid) {
		this.groupFragment = fragment;
		this.ssid = ssid;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), AtvGroupModify.class);
		intent.putExtra("EXTRAS_SSID", ssid);
		// Started from the fragment, not its activity, so the result is delivered to the
		// fragment's onActivityResult.
		groupFragment.startActivityForResult(intent, 4452);
	}
}
