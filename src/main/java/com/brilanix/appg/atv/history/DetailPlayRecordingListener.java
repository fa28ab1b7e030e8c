/*
 * Handles a click on a history detail entry: it plays the recording at path through
 * AtvHistoryDetail.playRecording only when the listener was built with enabled true; otherwise
 * clicks do nothing.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

final class DetailPlayRecordingListener implements View.OnClickListener {
	final AtvHistoryDetail detail;
	final boolean enabled;
	final String path;
	
	DetailPlayRecordingListener(AtvHistoryDetail detail, boolean enabled, String path) {
		this.detail = detail;
		this.enabled = enabled;
		this.path = path;
	}

	public final void onClick(View v) {
		if(this.enabled) {
			AtvHistoryDetail.playRecording(detail, this.path);
		}
	}
}
