/*
 * On a Facebook ad error, calls the owning PaintGridFragment's loadAd with only the second flag
 * set; load, click and impression events do nothing.
 */
package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class PaintFacebookAdListener implements AdListener {
    final PaintGridFragment owner;

    PaintFacebookAdListener(PaintGridFragment owner) {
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
