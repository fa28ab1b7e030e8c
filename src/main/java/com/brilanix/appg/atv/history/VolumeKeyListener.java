/*
 * Passes volume up and down presses made in a dialog to the user history screen, along with that
 * screen's initial PTT mode.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class VolumeKeyListener implements DialogInterface.OnKeyListener {
    final AtvHistoryForUser user;

    VolumeKeyListener(AtvHistoryForUser user) {
        this.user = user;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
        switch (key) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    this.user.handleVolumeKey(key, this.user.pttInitialMode);
                }
                break;
        }
        // Returning true for every key consumes all keys in the dialog, including those not
        // handled above and volume key-up events.
        return true;
    }
}
