package com.brilanix.appg.atv.history;

import android.media.MediaPlayer;

final class DetailPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AtvHistoryDetail detail;
	final boolean enabled;
	final int arg1;
	final int arg2;
	
	DetailPlaybackCompletionListener(AtvHistoryDetail detail, boolean enabled, int arg1, int arg2) {
		this.detail = detail;
		this.enabled = enabled;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	public final void onCompletion(MediaPlayer mp) {
		detail.progressDialog.dismiss();
		detail.restoreVolume(this.enabled, this.arg1, this.arg2);
	}
}
