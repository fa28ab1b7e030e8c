/*
 * Closes the volume screen as soon as this button is pressed. A release only calls performClick.
 * Returning false leaves the event to the view's own handling.
 */
package com.brilanix.appg.atv;

import android.view.MotionEvent;
import android.view.View;

final class VolumnButtonTouchListener implements View.OnTouchListener {
    final AtvVolumn volumn;

    VolumnButtonTouchListener(AtvVolumn atvVolumn) {
        this.volumn = atvVolumn;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            return false;
        }

        volumn.finish();
        return false;
    }
}
