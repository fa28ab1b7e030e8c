/*
 * Second step of an emergency call. When the result is 1, it switches the call to type 3 in
 * emergency mode, clears the PTT button's pressed look, starts PTT and resets the button state
 * with -1.
 */
package com.brilanix.appg.atv;

import android.content.DialogInterface;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.ResultCallback;

final class CallEmergencyConfirmListener implements ResultCallback {
    final CallEmergencyDialogListener parent;

    CallEmergencyConfirmListener(CallEmergencyDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        if (1 == which) {
            parent.call.callType = 3;
            parent.call.emergencyMode = true;
            parent.call.pttButton.setPressed(false);
            parent.call.startPtt();
            StringBuilder sb = new StringBuilder();
            sb.append("mPttOnReq : ").append(parent.call.pttOnRequested);
            DebugLog.log();
            parent.call.setButtonState(-1);
        }
    }
}
