/*
 * Handles the cancel button of the playback dialog in a user's history screen. It resets the media
 * player, dismisses the progress dialog, and passes the speakerphone state and the music and voice
 * volumes saved at construction to restoreAudioState.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;

final class PlaybackCancelListener implements DialogInterface.OnClickListener {
    final AtvHistoryForUser user;
    final boolean speakerphoneOn;
    final int musicVolume;
    final int voiceVolume;

    PlaybackCancelListener(AtvHistoryForUser user, boolean speakerphoneOn, int musicVolume, int voiceVolume) {
        this.user = user;
        this.speakerphoneOn = speakerphoneOn;
        this.musicVolume = musicVolume;
        this.voiceVolume = voiceVolume;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.user.mediaPlayer.reset();
        this.user.progressDialog.dismiss();
        this.user.restoreAudioState(this.speakerphoneOn, this.musicVolume, this.voiceVolume);
    }
}
