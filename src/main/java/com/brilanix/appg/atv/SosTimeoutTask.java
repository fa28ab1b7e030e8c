/*
 * Timer task that refreshes how long the SOS button has been held. It runs the 3-second program
 * whenever that time exceeds 3000 ms, so it fires again on every later run.
 */
package com.brilanix.appg.atv;

import java.util.TimerTask;

final class SosTimeoutTask extends TimerTask {

    final AtvSos sos;

    SosTimeoutTask(AtvSos atvSos) {
        this.sos = atvSos;
    }

    @Override
    public final void run() {
        try {
            sos.pressDuration = System.currentTimeMillis() - sos.pressStartTime;
            if (sos.pressDuration > 3000) {
                sos.runProgram3sec();
            }
        } catch (Exception unused) {
        }
    }
}
