/*
 * On click, plays the audio at the stored path through the user history screen. The enabled flag
 * is fixed at construction, and when it is false clicks do nothing.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

final class PlayIconClickListener implements View.OnClickListener {
    final AtvHistoryForUser user;
    final boolean enabled;
    final String path;

    PlayIconClickListener(AtvHistoryForUser user, boolean enabled, String path) {
        this.user = user;
        this.enabled = enabled;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        if (this.enabled) {
            this.user.playAudio(path);
        }
    }
}
