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

    @Override    // com.brilanix.appg.util.ResultCallback
    public final void onResult(DialogInterface dialogInterface, int i, Object obj) {
        if (1 == i) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper();
            CallEmergencyConfirmListener emergencyConfirmListener = new CallEmergencyConfirmListener(this);
            alertDialogHelper.setListener(emergencyConfirmListener);
            String string = call.getResources().getString(R.string.textmsg_emergencycallenglish);
            String string2 = call.getResources().getString(R.string.textmsg_emergencycallstart);
            String string3 = call.getResources().getString(R.string.textmsg_emergency_ok);
            String string4 = call.getResources().getString(R.string.textmsg_cancel);
            alertDialogHelper.showDialog(call, string, string2, string3, string4);
        }
    }
}
