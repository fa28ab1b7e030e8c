package com.brilanix.appg.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Steps the fade animation of the index overlay. Each message moves the overlay alpha one step
 * and, while fading in or out, asks the owner to schedule the next frame.
 */
final class ProgressHandler extends Handler {
    final IndexScroller owner;

    ProgressHandler(final IndexScroller owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // State 0 falls to default, which schedules nothing, so the fade loop stops there.
        switch (owner.state) {
            case 1: // showing
                // Moves a fifth of the remaining gap each frame: 0, 0.2, 0.36, 0.488 and so on.
                // Past 0.9 it snaps to 1 so the fade-in ends in a few steps.
                owner.overlayAlpha += 0.2 * (1f - owner.overlayAlpha);

                if (owner.overlayAlpha > 0.9) {
                    owner.overlayAlpha = 1;
                    owner.setState(2);
                }
                owner.listView.invalidate();
                // Still scheduled after reaching state 2, so the next message lands in state 2 and
                // starts hiding.
                owner.scheduleFade(10);

                break;

            case 2: // visible
                owner.setState(3);
                break;

            case 3: // hiding
                // Shrinks by a fifth each frame: 1, 0.8, 0.64 and so on. Below 0.1 it snaps to 0
                // and goes idle.
                owner.overlayAlpha -= 0.2 * owner.overlayAlpha;

                if (owner.overlayAlpha < 0.1) {
                    owner.overlayAlpha = 0;
                    owner.setState(0);
                }
                owner.listView.invalidate();
                owner.scheduleFade(10);

                break;

            default:
                break;
        }
    }
}
