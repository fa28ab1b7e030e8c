/*
 * Plays an alert sound from a URI string through a MediaPlayer kept on the owning service,
 * releasing any earlier player first.
 */
package com.brilanix.appg;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

final class AlertSoundPlayer implements Runnable {

    final NotifyIntentService owner;
    final String soundUri;

    AlertSoundPlayer(NotifyIntentService owner, String soundUri) {
        this.owner = owner;
        this.soundUri = soundUri;
    }

    @Override
    public final void run() {
        try {
            // Releasing the old player before overwriting the field frees its resources, which
            // would otherwise leak.
            if(owner.mediaPlayer != null) {
                owner.mediaPlayer.reset();
                owner.mediaPlayer.release();
                owner.mediaPlayer = null;
            }
            owner.mediaPlayer = new MediaPlayer();
            // Sends the sound to the voice-call stream, not the media stream.
            owner.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            owner.mediaPlayer.setDataSource(owner.getApplicationContext(), Uri.parse(soundUri));
            // prepare() blocks this thread until the source is ready, so start() can follow at
            // once.
            owner.mediaPlayer.prepare();
            owner.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
