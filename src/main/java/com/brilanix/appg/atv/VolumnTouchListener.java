/*
 * Touch listener that closes the volume screen on any press and calls performClick on release. It
 * returns false so the touched view still handles the event.
 */
package com.brilanix.appg.atv;

import android.view.MotionEvent;
import android.view.View;

final class VolumnTouchListener implements View.OnTouchListener {

    final AtvVolumn volumn;

    VolumnTouchListener(AtvVolumn atvVolumn) {
        this.volumn = atvVolumn;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            volumn.finish();
        } else if (action == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }
}
