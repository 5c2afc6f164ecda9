package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * When the Facebook banner of the frames grid fails, this falls back to the AdMob banner.
 */
class FrameGridFacebookAdListener implements AdListener {
    final FrameGridFragment owner;

    FrameGridFacebookAdListener(FrameGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the second flag is set, so AdMob is requested next.
        owner.loadAdView(false, true, false);
    }

    /**
     * Load, click and impression events need no action here.
     */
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
