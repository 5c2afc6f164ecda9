/*
 * Moves Splash2 on once its ad ends. Closing the ad and failing to load it both start the intent
 * from nextScreenIntent and finish the splash, so the user moves on either way.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class Splash2AdListener extends AdListener {
    final Splash2 splash;

    Splash2AdListener(Splash2 splash) {
        this.splash = splash;
    }

    @Override
    public void onAdClosed() {
        this.splash.startActivity(this.splash.nextScreenIntent());
        this.splash.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.splash.startActivity(this.splash.nextScreenIntent());
        this.splash.finish();
    }
}
