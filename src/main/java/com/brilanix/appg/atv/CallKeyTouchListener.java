/*
 * Touch handler for one dial-pad key. keyIndex picks both the tone played and the character taken
 * from dialKeys. A press restarts a 10-second timeout and plays a 100 ms tone. A release appends
 * the key's character to the number field.
 */
package com.brilanix.appg.atv;

import android.view.MotionEvent;
import android.view.View;

import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalksvc.PttService;

final class CallKeyTouchListener implements View.OnTouchListener {
    final AtvCall call;
    final int keyIndex;

    CallKeyTouchListener(AtvCall atvCall, int keyIndex) {
        this.call = atvCall;
        this.keyIndex = keyIndex;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            call.scheduleTimeout(10000);
            view.setPressed(true);
            if (call.toneGenerator != null) {
                call.toneGenerator.startTone(keyIndex, 100);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setPressed(false);
            call.inputNumberView.append(call.dialKeys[keyIndex]);
            String input = call.inputNumberView.getText().toString();
            // The extra button is shown only for a non-blank entry that does not start with "#"
            // and only when deviceType is 0.
            if (!TextUtil.isBlank(input) && !input.startsWith("#") && PttService.deviceType == 0) {
                call.topRightButton4.setVisibility(View.VISIBLE);
            }
        }
        view.performClick();
        return true;
    }
}
