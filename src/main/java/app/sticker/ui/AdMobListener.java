package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob listener that falls back to a StartApp banner when loading fails.
 */
class AdMobListener extends AdListener {
    final StickerGridFragment4 host;

    AdMobListener(StickerGridFragment4 host) {
        this.host = host;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.host.showAd(false, false, true);
    }
}
