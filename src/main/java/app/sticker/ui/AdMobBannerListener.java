package app.sticker.ui;

/**
 * AdMob failure moves the owner on to the StartApp banner.
 */
class AdMobBannerListener extends com.google.android.gms.ads.AdListener {
    final PaintGridFragment owner;

    AdMobBannerListener(PaintGridFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onAdFailedToLoad(int i) {
        owner.loadAd(false, false, true);
    }
}
