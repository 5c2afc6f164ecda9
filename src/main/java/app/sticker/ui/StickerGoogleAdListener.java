package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

/**
 * When the AdMob banner fails, the StartApp banner is tried next.
 */
class StickerGoogleAdListener extends AdListener {
    final StickerGridFragment3 fragment;

    StickerGoogleAdListener(StickerGridFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        fragment.loadAdView(false, false, true);
    }
}
