/*
 * Polls every 100 ms until the PTT service's registration state becomes 1, then refreshes the main
 * screen's status views once and stops.
 */
package com.brilanix.appg.atv;

import com.brilanix.ptalksvc.PttService;

final class AtvMainLogoutWaiter implements Runnable {

    final AtvMain main;

    AtvMainLogoutWaiter(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final void run() {
        try {
            // The loop also stops on interrupt or when isLogout is true. A missing isLogout
            // preference counts as true, so in that case no polling happens.
            while (!Thread.interrupted() && !AtvBase.sPrefs.getBoolean("isLogout", true)) {
                if (PttService.registrationState == 1) {
                    AtvMain.updateStatusViews(main);
                    break;
                }
                // An interrupt during sleep throws, and the catch prints it, which ends the
                // polling.
                Thread.sleep(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
