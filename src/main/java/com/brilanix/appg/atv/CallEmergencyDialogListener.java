/*
 * First step of a two-step emergency call. When the first dialog returns result 1, it opens a
 * second dialog built from string resources. The second dialog's CallEmergencyConfirmListener
 * makes the actual switch to emergency mode. It reaches the call through parent.call, which is why
 * it is handed this listener.
 */
package com.brilanix.appg.atv;

import android.content.DialogInterface;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalk.R;

final class CallEmergencyDialogListener implements ResultCallback {
    final AtvCall call;

    CallEmergencyDialogListener(AtvCall atvCall) {
        this.call = atvCall;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        if (1 == which) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper();
            CallEmergencyConfirmListener emergencyConfirmListener = new CallEmergencyConfirmListener(this);
            alertDialogHelper.setListener(emergencyConfirmListener);
            String title = call.getResources().getString(R.string.textmsg_emergencycallenglish);
            String message = call.getResources().getString(R.string.textmsg_emergencycallstart);
            String okText = call.getResources().getString(R.string.textmsg_emergency_ok);
            String cancelText = call.getResources().getString(R.string.textmsg_cancel);
            // Any other result leaves the call unchanged.
            alertDialogHelper.showDialog(call, title, message, okText, cancelText);
        }
    }
}
