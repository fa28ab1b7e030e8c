package com.brilanix.appg.atv.history;

import android.media.MediaPlayer;

final class DetailPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AtvHistoryDetail detail;
	/**
	 * These three values are stored once and handed unchanged to restoreVolume.
	 */
	final boolean speakerphoneOn;
	final int musicVolume;
	final int voiceVolume;
	
	DetailPlaybackCompletionListener(AtvHistoryDetail detail, boolean speakerphoneOn, int musicVolume, int voiceVolume) {
		this.detail = detail;
		this.speakerphoneOn = speakerphoneOn;
		this.musicVolume = musicVolume;
		this.voiceVolume = voiceVolume;
	}

	public final void onCompletion(MediaPlayer mp) {
		detail.progressDialog.dismiss();
		detail.restoreVolume(this.speakerphoneOn, this.musicVolume, this.voiceVolume);
	}
}
