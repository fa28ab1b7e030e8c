/*
 * Runnable that brings up AtvMain from AtvFour with action MOVE and position 0.
 */
package com.brilanix.appg.atv;

import android.content.Intent;

final class LaunchMainRunnable implements Runnable {

	final AtvFour fourActivity;

	LaunchMainRunnable(AtvFour fourActivity) {
		this.fourActivity = fourActivity;
	}

	@Override
	public final void run() {
		Intent intent;

		intent = new Intent(fourActivity, AtvMain.class);
		intent.setAction("MOVE");
		// With both flags, an existing AtvMain is reused and gets this intent in onNewIntent, and
		// activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("EXTRAS_POSITION", 0);
		fourActivity.startActivity(intent);
	}
}
