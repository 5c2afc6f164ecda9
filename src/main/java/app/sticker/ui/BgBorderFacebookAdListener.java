package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Facebook banner listener for BgBorderGridFragment; on error it moves to the next network.
 */
class BgBorderFacebookAdListener implements AdListener {
    /**
     * The fragment whose ad container receives the next banner.
     */
    final BgBorderGridFragment host;

    BgBorderFacebookAdListener(BgBorderGridFragment host) {
        this.host = host;
    }

    /**
     * Nothing to do: showAd has already added the banner view.
     */
    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Tries AdMob next; BgBorderAdMobListener continues to StartApp if that also fails.
        this.host.showAd(false, true, false);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
