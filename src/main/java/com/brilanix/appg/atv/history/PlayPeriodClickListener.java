/*
 * Behaves like PlayIconClickListener for another view. A click plays the audio at path only when
 * enabled was true at construction.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

final class PlayPeriodClickListener implements View.OnClickListener {
    final AtvHistoryForUser user;
    final boolean enabled;
    final String path;

    PlayPeriodClickListener(AtvHistoryForUser user, boolean enabled, String path) {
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
