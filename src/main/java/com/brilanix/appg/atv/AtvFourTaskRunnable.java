/*
 * Runnable whose run only calls waitForService on the AtvFour passed to its constructor.
 */
package com.brilanix.appg.atv;

final class AtvFourTaskRunnable implements Runnable {
	final AtvFour fourActivity;

	AtvFourTaskRunnable(AtvFour activity) {
		fourActivity = activity;
	}

	@Override
	public final void run() {
		fourActivity.waitForService();
	}
}
