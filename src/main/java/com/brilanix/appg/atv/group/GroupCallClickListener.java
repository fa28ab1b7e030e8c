/*
 * Handles the group call button by asking the PTT service for a state, then opens AtvCall either
 * to resume a call or to dial a new one.
 */
package com.brilanix.appg.atv.group;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvCall;

final class GroupCallClickListener implements View.OnClickListener {
	private final FrgMainGroup groupFragment;

	GroupCallClickListener(FrgMainGroup fragment) {
		this.groupFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Stays 0 if sendCommand throws, so a failed query leads to the dial branch.
		int state = 0;
		try {
			state = this.groupFragment.pttService.sendCommand(67);
		} catch (Exception e) {
		}
		if (state != 0) {
			Intent intent = new Intent(this.groupFragment, AtvCall.class);
			// Both branches use the same flags and request code 1234; only the Mode extra differs.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Mode", "resumeCall");
			this.groupFragment.startActivityForResult(intent, 1234);
		} else {
			Intent intent = new Intent(this.groupFragment, AtvCall.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Mode", "dial");
			this.groupFragment.startActivityForResult(intent, 1234);
		}
	}
}
