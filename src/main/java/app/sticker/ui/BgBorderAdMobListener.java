/*
 * AdMob banner listener for the border grid; a failed load makes the fragment try its last banner.
 */
package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

class BgBorderAdMobListener extends AdListener {
    final BgBorderGridFragment host;

    BgBorderAdMobListener(BgBorderGridFragment host) {
        this.host = host;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.host.showAd(false, false, true);
    }
}
