/*
 * Chooses the call type and peer from a tapped number by its prefix, then updates the display and
 * sends the target.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class CallNumberClickListener implements View.OnClickListener {
    final AtvCall call;
    final String number;
    final String suffix;

    CallNumberClickListener(AtvCall atvCall, String number, String suffix) {
        this.call = atvCall;
        this.number = number;
        this.suffix = suffix;
    }

    @Override
    public final void onClick(View view) {
        // "##" must be checked before "#", because every "##" number also starts with "#". For
        // example, "##12" with suffix "5" gives type 4 and peer "##125", and "#7" gives type 2.
        if (number.startsWith("##")) {
            call.callType = 4;
            call.peerStr = number + suffix;
            call.inputNumberView.setText(suffix);
        } else if (this.number.startsWith("#")) {
            call.callType = 2;
            call.peerStr = number;
            call.inputNumberView.setText(number);
        } else {
            call.callType = 1;
            call.peerStr = number;
            call.inputNumberView.setText(number);
        }
        call.updateDisplayInfo(false);
        call.sendCallTarget(call.callType, call.peerStr);
    }
}
