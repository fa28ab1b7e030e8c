/*
 * Sends command 67 to the service and closes the call screen only when it returns 0. Any failure,
 * including a null service, is just logged.
 */
package com.brilanix.appg.atv;

import com.brilanix.appg.util.DebugLog;

final class CallFinishRunnable implements Runnable {
    final AtvCall call;

    CallFinishRunnable(AtvCall atvCall) {
        this.call = atvCall;
    }

    @Override
    public final void run() {
        try {
            DebugLog.log();
            if (call.pttService.sendCommand(67) == 0) {
                call.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
