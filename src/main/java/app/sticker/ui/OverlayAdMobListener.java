/*
 * On an AdMob failure, asks the owning fragment's loadAd for the StartApp banner.
 */
package app.sticker.ui;

class OverlayAdMobListener extends com.google.android.gms.ads.AdListener {
    final OverlayTabsFragment owner;

    OverlayAdMobListener(OverlayTabsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.loadAd(false, false, true);
    }
}
