/*
 * On an AdMob failure, calls the owner's loadAd with only the third flag set.
 */
package app.sticker.ui;

class PaintAdMobListener extends com.google.android.gms.ads.AdListener {
    final PaintGridFragment owner;

    PaintAdMobListener(PaintGridFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.loadAd(false, false, true);
    }
}
