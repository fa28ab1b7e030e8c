/*
 * Starts an outgoing call for one listed group item and sends the call target to the fragment.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.data.Memo;

final class GroupItemClickListener implements View.OnClickListener {
	final FrgMainGroup groupFragment;
	final Memo item;
	final String ssid;
	
	GroupItemClickListener(FrgMainGroup fragment, Memo item, String ssid){
		this.groupFragment = fragment;
		this.item = item;
		this.ssid = ssid;
	}

	@Override
	public void onClick(final View v) {
		int prio = this.item.type;
		// Type 1 dials the item's ssid with mode 2; any other type appends udgs to it and uses
		// mode 4.
		if (prio == 1) {
			this.groupFragment.startOutCall(this.groupFragment, this.item.ssid, 2);
		} else {
			this.groupFragment.startOutCall(this.groupFragment, this.item.ssid + this.item.udgs, 4);
		}
		// The target sent here uses the ssid given to the constructor, not item.ssid.
		if (prio == 1) {
			this.groupFragment.sendCallTarget(2, this.ssid);
		} else {
			this.groupFragment.sendCallTarget(4, this.ssid + this.item.udgs);
		}
	}
}
