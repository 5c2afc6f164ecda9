package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Second step of the photo border grid's banner chain: a Facebook failure moves on to AdMob.
 */
class PhotoBorderFacebookAdListener implements AdListener {
    final PhotoBorderGridFragment owner;

    PhotoBorderFacebookAdListener(PhotoBorderGridFragment photoBorderGrid) {
        owner = photoBorderGrid;
    }

    /**
     * The AdError is ignored, and any error leads to AdMob. Load, click and impression events
     * trigger nothing.
     */
    public void onError(Ad ad, AdError adError) {
        owner.loadAd(false, true, false);
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
