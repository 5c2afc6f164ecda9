/*
 * When a Google Mobile Ads load fails, the sticker pager's showAd is called with false, false,
 * true.
 */
package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

class StickerPagerGoogleAdListener extends AdListener {
    final StickerPagerFragment adHost;

    StickerPagerGoogleAdListener(StickerPagerFragment adHost) {
        this.adHost = adHost;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adHost.showAd(false, false, true);
    }
}
