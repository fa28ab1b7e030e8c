/*
 * Completion callback for the SSID action. On success it records the normalized SSID in the
 * history database with values 1 and 4. In both cases it reloads the search list.
 */
package com.brilanix.appg.atv;

import com.brilanix.appg.callback.StateListener;

final class CallSsidResultListener implements StateListener {
    final CallSsidDialogListener parent;

    CallSsidResultListener(CallSsidDialogListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onStateChanged(boolean connected) {
        if (connected) {
            parent.call.historyDb.insertRecord(AtvBase.normalizeSsid(parent.ssid), 1, 4, AtvBase.normalizeSsid(parent.ssid));
        }
        parent.call.reloadSearch();
    }
}
