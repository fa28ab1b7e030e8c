/*
 * Handles status messages posted to the AtvFour screen's looper. Depending on the message, it sets
 * the dial button's selected state, changes the pending state held on the shared AtvMain activity,
 * or opens the login screen. Messages are ignored until the activity reports a service connection.
 * Codes 1002 and 1007 copy audio settings from the PTT service. Code 1014 dials the newest history
 * entry again, and 1019 closes the screen. A failed remote call is only printed.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class AtvFourHandler extends Handler {

    final AtvFour activity;

    AtvFourHandler(final AtvFour atvFour, final Looper looper) {
        super(looper);
        this.activity = atvFour;
    }

    @Override
    public final void handleMessage(final Message msg) {
        try {
            // Dropping messages while serviceConnected is false keeps every branch below from
            // reaching pttService before it is bound.
            if (!activity.serviceConnected) {
                return;
            }
            switch (msg.what) {
                // Cause 53 or 50 shows the authentication toast and opens login. For any cause,
                // the pending state is cleared on AtvBase.sActivity, so that field must hold an
                // AtvMain here.
                case 100: {
                    // Only the low byte of arg1 is the cause, so an arg1 of 0x135 reads as 0x35,
                    // which is 53.
                    int cause = msg.arg1 & 0xFF;
                    if (cause == 53 || cause == 50) {
                        AlertDialogHelper.showLongToast(activity, R.string.textmsg_authenfail);
                        Intent intent = new Intent(activity, AtvHiddenLogin.class);
                        activity.startActivity(intent);
                    }
                    ((AtvMain) AtvBase.sActivity).pendingState = 0;
                    break;
                }
                case 101:
                    // Cause 0 marks the request as pending (1), and any other cause clears it.
                    if ((msg.arg1 & 0xFF) == 0) {
                        ((AtvMain) AtvBase.sActivity).pendingState = 1;
                    } else {
                        ((AtvMain) AtvBase.sActivity).pendingState = 0;
                    }
                    break;
                case 102:
                    ((AtvMain) AtvBase.sActivity).pendingState = 0;
                    break;
                case 103: {
                    // Cause 10 opens login and expects a result under request code 4452. Cause 54
                    // only deselects the dial button. Either way the pending state is cleared
                    // afterwards.
                    int cause = msg.arg1 & 0xFF;
                    if (cause == 10) {
                        AlertDialogHelper.showLongToast(activity, R.string.msg_other_reg);
                        Intent intent = new Intent(activity, AtvHiddenLogin.class);
                        activity.startActivityForResult(intent, 4452);
                    } else if (cause == 54) {
                        activity.dialButton.setSelected(false);
                    }
                    ((AtvMain) AtvBase.sActivity).pendingState = 0;
                    break;
                }
                case 107:
                    if ((msg.arg1 & 0xFF) == 0) {
                        activity.dialButton.setSelected(true);
                    } else if ((msg.arg1 & 0xFF) != 14 && (msg.arg2 >> 8) == 0) {
                        activity.dialButton.setSelected(false);
                    }
                    break;
                case 108:
                    activity.dialButton.setSelected(true);
                    break;
                case 111:
                    activity.dialButton.setSelected(false);
                    break;
                case 112:
                    activity.dialButton.setSelected(false);
                    break;
                case 1002: {
                    // The service's output and stream types are stored before command 66 is sent.
                    // Its return value becomes the pending state. Only when that value is 1 is
                    // command 67 sent, and a nonzero result selects the dial button.
                    activity.pttInitialMode = activity.pttService.getAudioOutputType();
                    activity.pttInitialState = activity.pttService.getStreamType();
                    ((AtvMain) AtvBase.sActivity).pendingState = activity.pttService.sendCommand(66);
                    if (((AtvMain) AtvBase.sActivity).pendingState == 1) {
                        if (activity.pttService.sendCommand(67) != 0) {
                            activity.dialButton.setSelected(true);
                        }
                    }
                }
                break;
                case 1007:
                    activity.pttInitialMode = activity.pttService.getAudioOutputType();
                    activity.pttInitialState = activity.pttService.getStreamType();
                    break;
                case 1014: {
                    HistoryRecord lastHistoryRecord = activity.historyDb.getLastRecord();
                    // An id of 0 or less means there is no usable history entry, so nothing is
                    // sent.
                    if (lastHistoryRecord.id > 0L) {
                        String dstg = lastHistoryRecord.ssid;
                        int type = lastHistoryRecord.callType;
                        // For type 4, the record's udgs text is appended to the ssid to form the
                        // destination.
                        if (type == 4) {
                            dstg = dstg + lastHistoryRecord.udgs;
                        }
                        activity.sendCallTarget(type, dstg);
                    }
                    break;
                }
                case 1019:
                    activity.finish();
                    break;
                // These codes are accepted and ignored, as is any code not listed.
                case 114:
                case 115:
                case 1011:
                case 1015:
                case 1016:
                case 1021:
                default:
                    break;
            }

        } catch (RemoteException e) {
            // A failed remote call ends handling of this message partway through, and any field
            // already set keeps its new value.
            e.printStackTrace();
        }
    }

}
