/*
 * On a Facebook banner error, asks the owning fragment's loadAd for the AdMob banner instead;
 * load, click and impression events are ignored.
 */
package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class OverlayFacebookAdListener implements AdListener {
    final OverlayTabsFragment owner;

    OverlayFacebookAdListener(OverlayTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.loadAd(false, true, false);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
