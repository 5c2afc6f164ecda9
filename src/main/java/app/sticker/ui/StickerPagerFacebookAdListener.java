/*
 * Ads SDK listener for the sticker pager. An ad error makes the pager call showAd(false, true,
 * false), while loaded, clicked and impression events are ignored.
 */
package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class StickerPagerFacebookAdListener implements com.facebook.ads.AdListener {
    final StickerPagerFragment adHost;

    StickerPagerFacebookAdListener(StickerPagerFragment adHost) {
        this.adHost = adHost;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adHost.showAd(false, true, false);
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
