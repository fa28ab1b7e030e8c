package com.brilanix.appg.atv.history;

import android.view.View;

final class ConditionalReloadListener implements View.OnClickListener {
    final AtvHistoryForUser user;
    final boolean enabled;
    final String ssid;

    ConditionalReloadListener(AtvHistoryForUser user, boolean enabled, String ssid) {
        this.user = user;
        this.enabled = enabled;
        this.ssid = ssid;
    }

    @Override
    public final void onClick(View view) {
        if (this.enabled) {
            this.user.playAudio(ssid);
        }
    }
}
