/*
 * Runs when the media player reaches the end of playback. It closes the user history screen's
 * progress dialog and passes back the speakerphone flag and both volume levels captured at
 * construction, so restoreAudioState can put them back.
 */
package com.brilanix.appg.atv.history;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AtvHistoryForUser user;
    final boolean speakerphoneOn;
    final int musicVolume;
    final int voiceVolume;

    PlaybackCompletionListener(AtvHistoryForUser user, boolean speakerphoneOn, int musicVolume, int voiceVolume) {
        this.user = user;
        this.speakerphoneOn = speakerphoneOn;
        this.musicVolume = musicVolume;
        this.voiceVolume = voiceVolume;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // progressDialog must already be set on the user screen when playback ends, since it is
        // dereferenced here.
        this.user.progressDialog.dismiss();
        this.user.restoreAudioState(this.speakerphoneOn, this.musicVolume, this.voiceVolume);
    }
}
