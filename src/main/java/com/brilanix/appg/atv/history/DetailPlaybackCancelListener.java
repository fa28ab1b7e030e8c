/*
 * Handles the cancel button of the playback dialog in the history detail screen. It resets the
 * media player, dismisses the progress dialog, and restores the speakerphone state and the music
 * and voice volumes captured when the listener was built.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;

final class DetailPlaybackCancelListener implements DialogInterface.OnClickListener {
	final AtvHistoryDetail detail;
	final boolean speakerphoneOn;
	final int musicVolume;
	final int voiceVolume;
	
	DetailPlaybackCancelListener(AtvHistoryDetail detail, boolean speakerphoneOn, int musicVolume, int voiceVolume) {
		this.detail = detail;
		this.speakerphoneOn = speakerphoneOn;
		this.musicVolume = musicVolume;
		this.voiceVolume = voiceVolume;
	}

	public final void onClick(DialogInterface dialog, int which) {
		detail.mediaPlayer.reset();
		detail.progressDialog.dismiss();
		detail.restoreVolume(this.speakerphoneOn, this.musicVolume, this.voiceVolume);
	}
}
