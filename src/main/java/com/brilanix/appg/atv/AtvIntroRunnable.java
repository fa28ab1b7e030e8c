/*
 * Runnable that, when run, starts the intro on its AtvIntro through the static startIntro helper.
 */
package com.brilanix.appg.atv;

final class AtvIntroRunnable implements Runnable {

    final AtvIntro intro;

    AtvIntroRunnable(final AtvIntro atvIntro) {
        this.intro = atvIntro;
    }

    @Override
    public final void run() {
        AtvIntro.startIntro(intro);
    }
}
