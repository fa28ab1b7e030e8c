/*
 * Handler for service events on the SOS screen, which ignores everything while the service is
 * disconnected. Message 107 with a nonzero low byte in arg1 runs the 10-second program when
 * sosState is 10. So does message 112, unless its cause is 13 or 15 or the second byte of arg2 is
 * 1. Message 1002 reads the mute status from the service.
 */
package com.brilanix.appg.atv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilanix.appg.util.DebugLog;

final class SosHandler extends Handler {
    final AtvSos sos;

    SosHandler(AtvSos atvSos, Looper looper) {
        super(looper);
        this.sos = atvSos;
    }

    @Override
    public final void handleMessage(Message message) {
        StringBuilder sb = new StringBuilder();
        sb.append("what=").append(message.what).append(" arg1=").append(message.arg1).append(" arg2=").append(message.arg2);
        DebugLog.log();
        try {
            if (!sos.serviceConnected) {
                return;
            }
            if (message.what == 107 && (message.arg1 & 0xff) != 0) {
                if (sos.sosState == 10) {
                    sos.runProgram10sec();
                    return;
                }
                return;
            }
            if (message.what == 112) {
                int cause = message.arg1 & 0xff;
                DebugLog.log();
                // For example, arg1 0x10D gives cause 13, so this branch is skipped. A 112 message
                // skipped this way then stops at the 1002 check.
                if (!(cause == 15 || cause == 13 || (message.arg2 >> 8 & 0xff) == 1)) {
                    if (sos.sosState == 10) {
                        sos.runProgram10sec();
                        return;
                    }
                    return;
                }
            }
            if (message.what != 1002) {
                return;
            }
            try {
                sos.muteStatus = sos.pttService.getMuteStatus();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("mute status:").append(sos.muteStatus);
                DebugLog.log();
            } catch (Exception unused) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
