/*
 * Timer task that, on each run, stores in the base the milliseconds elapsed since its
 * holdStartTime.
 */
package com.brilanix.appg.atv;

import java.util.TimerTask;

final class BaseElapsedTask extends TimerTask {

    final AtvBase base;

    BaseElapsedTask(AtvBase atvBase) {
        this.base = atvBase;
    }

    @Override
    public final void run() {
        try {
            base.holdDuration = System.currentTimeMillis() - base.holdStartTime;
        } catch (Exception unused) {
        }
    }
}
