package com.brilanix.appg.atv;

import android.view.MotionEvent;
import android.view.View;

final class VolumnTouchListener implements View.OnTouchListener {

    final AtvVolumn volumn;

    VolumnTouchListener(AtvVolumn atvVolumn) {
        this.volumn = atvVolumn;
    }

    @Override    // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionIndex = motionEvent.getAction();
        if (actionIndex == 0) {
            volumn.finish();
        } else if (actionIndex == 1) {
            view.performClick();
        }
        return false;
    }
}
