/*
 * Wraps Splash2.openNextScreen in a Runnable so that the call can be posted to run later.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

class Splash2DelayRunnable implements Runnable {
    final Splash2 splash;

    Splash2DelayRunnable(Splash2 splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        this.splash.openNextScreen();
    }
}
