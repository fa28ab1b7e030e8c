/*
 * Handles status messages for the main screen on the looper given at construction. It follows the
 * same codes as the AtvFour handler, but works on AtvMain's own fields. It adds alert handling:
 * cause 54 on code 103 closes an open alert dialog, and code 114 forwards an alert state. Code
 * 1011 triggers a static service refresh. Nothing is handled until serviceConnected is true, and
 * remote failures are only printed.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.ptalk.R;

final class AtvMainHandler extends Handler {

    final AtvMain main;

    AtvMainHandler(final AtvMain atvMain, final Looper looper) {
        super(looper);
        this.main = atvMain;
    }

    @Override
    public final void handleMessage(final Message msg) {
        try {
            // Until the service is bound, every message is dropped, so none of the pttService
            // calls below can run early.
            if (!main.serviceConnected) {
                return;
            }
            switch (msg.what) {
                case 100: {
                    // The cause is the low byte of arg1, so an arg1 of 0x132 gives 0x32, which is
                    // 50, and that opens the login screen.
                    int cause = msg.arg1 & 0xFF;
                    if (cause == 53 || cause == 50) {
                        AlertDialogHelper.showLongToast(main, R.string.textmsg_authenfail);
                        Intent intent = new Intent(main, AtvHiddenLogin.class);
                        main.startActivity(intent);
                    }
                    main.pendingState = 0;
                    break;
                }
                case 101:
                    // Cause 0 leaves a request pending (1), and any other cause clears it to 0.
                    if ((msg.arg1 & 0xFF) == 0) {
                        main.pendingState = 1;
                    } else {
                        main.pendingState = 0;
                    }
                    break;
                case 102:
                    main.pendingState = 0;
                    break;
                case 103: {
                    int cause = msg.arg1 & 0xFF;
                    // Cause 10 opens login expecting a result with request code 4452. Cause 54
                    // deselects the dial view.
                    if (cause == 10) {
                        AlertDialogHelper.showLongToast(main, R.string.msg_other_reg);
                        Intent intent = new Intent(main, AtvHiddenLogin.class);
                        main.startActivityForResult(intent, 4452);
                    } else if (cause == 54) {
                        main.dialView.setSelected(false);
                        // If an alert dialog is showing when cause 54 arrives, it is dismissed and
                        // replaced by a call-alert failure message. If no dialog is showing, no
                        // message appears.
                        if (main.alertDialog != null && main.alertDialog.isShowing()) {
                            DialogUtils.dismissQuietly(main.alertDialog);
                            main.showToast(main.getResources().getString(R.string.textmsg_callalert),
                                    main.getResources().getString(R.string.textmsg_alertfail));
                        }
                    }
                    main.pendingState = 0;
                    break;
                }
                case 107:
                    if ((msg.arg1 & 0xFF) == 0) {
                        main.dialView.setSelected(true);
                    } else if ((msg.arg1 & 0xFF) != 14 && (msg.arg2 >> 8) == 0) {
                        main.dialView.setSelected(false);
                    }
                    break;
                case 108:
                    main.dialView.setSelected(true);
                    break;
                case 111:
                    main.dialView.setSelected(false);
                    break;
                case 112:
                    main.dialView.setSelected(false);
                    break;
                case 114: {
                    // Only the low byte of arg1 is passed on as the alert state.
                    main.updateAlertState(msg.arg1 & 0xFF);
                    break;
                }
                case 1002: {
                    // The two PTT slots are read before command 66 is sent. Command 67 follows
                    // only when 66 returns 1, and its nonzero result selects the dial view.
                    main.primaryPttSlot = main.pttService.getAudioOutputType();
                    main.secondaryPttSlot = main.pttService.getStreamType();
                    main.pendingState = main.pttService.sendCommand(66);
                    if (main.pendingState == 1) {
                        if (main.pttService.sendCommand(67) != 0) {
                            main.dialView.setSelected(true);
                        }
                    }
                }
                break;
                case 1007:
                    main.primaryPttSlot = main.pttService.getAudioOutputType();
                    main.secondaryPttSlot = main.pttService.getStreamType();
                    break;
                case 1011:
                    AtvMain.handleServiceRefresh();
                    break;
                case 1014: {
                    HistoryRecord lastHistoryRecord = main.historyDb.getLastRecord();
                    // A history id of 0 or less means there is nothing to redial.
                    if (lastHistoryRecord.id > 0L) {
                        String dstg = lastHistoryRecord.ssid;
                        int type = lastHistoryRecord.callType;
                        // For type 4 records, the destination is the ssid followed by the udgs
                        // text.
                        if (type == 4) {
                            dstg = dstg + lastHistoryRecord.udgs;
                        }
                        main.sendCallTarget(type, dstg);
                    }
                    break;
                }
                case 1019:
                    main.finish();
                    break;
                // These codes, like any unlisted one, fall through with no effect.
                case 115:
                case 1015:
                case 1016:
                case 1021:
                default:
                    break;
            }

        } catch (RemoteException e) {
            // A remote failure stops the current branch partway through, and any fields already
            // updated keep their new values.
            e.printStackTrace();
        }

    }

}
