package app.sticker.ui;

/**
 * AdMob failure moves the owner on to the StartApp banner.
 */
class AdMobBannerListener extends com.google.android.gms.ads.AdListener {
    final StickerGridFragment2 owner;

    AdMobBannerListener(StickerGridFragment2 owner) {
        this.owner = owner;
    }
    @Override
    public void onAdFailedToLoad(int i) {
        owner.loadAd(false, false, true);
    }
}
