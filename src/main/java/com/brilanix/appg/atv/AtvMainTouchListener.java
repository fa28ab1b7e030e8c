/*
 * Turns presses on the main screen's PTT view into calls. On press, it sets sPttEnabled and starts
 * an outgoing call to a target chosen by the quickPTT preference. On release or cancel, it either
 * resumes a call or clears sPttEnabled. Until the service is connected, touches are only forwarded
 * as clicks. Every path returns false.
 */
package com.brilanix.appg.atv;

import android.view.MotionEvent;
import android.view.View;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

final class AtvMainTouchListener implements View.OnTouchListener {

    final AtvMain main;

    AtvMainTouchListener(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Without a service connection, no call is attempted.
        if (!main.serviceConnected) {
            v.performClick();
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                DebugLog.trace();
                // The flag is set before the target is chosen, so it is true even when no call
                // starts, for example in disabled mode or with empty history.
                AtvBase.sPttEnabled = true;
                int quickPttMode = 0;
                try {
                    // A non-numeric quickPTT value keeps mode 0, which redials the last call.
                    quickPttMode = Integer.parseInt(AtvBase.sPrefs.getString("quickPTT", "0"));
                } catch (Exception e) {
                    // unparsable setting keeps mode 0
                }

                // Mode 0 redials the newest history entry and does nothing when its id is 0 or
                // less.
                if (quickPttMode == 0) {
                    HistoryRecord lastHistoryRecord = main.historyDb.getLastRecord();
                    if (lastHistoryRecord.id > 0L) {
                        String dstg = lastHistoryRecord.ssid;
                        int type = lastHistoryRecord.callType;
                        if (type == 4) {
                            dstg = dstg + lastHistoryRecord.udgs;
                        }
                        main.startOutCall(main, dstg, type);
                    }
                } else if (quickPttMode == 1 || quickPttMode == 2) {
                    String ssid = AtvBase.sPrefs.getString("quickPTTSSID", "");
                    int type = 1;
                    // In mode 1, an ssid starting with "##" becomes a type 4 call with
                    // quickPTTUDGS appended, and any other ssid becomes type 2. Mode 2 keeps type
                    // 1.
                    if (quickPttMode == 1) {
                        if (ssid.startsWith("##")) {
                            ssid = ssid + AtvBase.sPrefs.getString("quickPTTUDGS", "");
                            type = 4;
                        } else {
                            type = 2;
                        }
                    }
                    main.startOutCall(main, ssid, type);
                } else {
                    // Any other mode only shows a toast, and sPttEnabled stays true until release.
                    AlertDialogHelper.showLongToast(main, R.string.textmsg_quick_ptt_is_disabled);
                }
                break;
            }
            // Cancel takes the same path as release, so an interrupted gesture is finished the
            // same way.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                new StringBuilder("ACTION_UP : active:").append(main.isVisible);
                DebugLog.trace();
                // When isVisible is false, release resumes or starts a call. Otherwise it only
                // clears sPttEnabled.
                if (!main.isVisible) {
                    main.resumeOrStartCall(main);
                } else {
                    AtvBase.sPttEnabled = false;
                }
                break;
            }
            default: {
                v.performClick();
                break;
            }
        }
        return false;
    }

}
