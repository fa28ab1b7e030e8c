/*
 * Wraps AtvMain.clearExitPending for one activity as a Runnable so it can be posted or scheduled.
 */
package com.brilanix.appg.atv;

final class AtvMainRunnable implements Runnable {

    final AtvMain main;

    AtvMainRunnable(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final void run() {
        AtvMain.clearExitPending(main);
    }
}
