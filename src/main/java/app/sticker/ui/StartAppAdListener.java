package app.sticker.ui;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Returns to the source screen whether the ad was hidden or never displayed, so the flow never
 * stalls on the ad.
 */
class StartAppAdListener implements AdDisplayListener {
    final ShapeFragment fragment;

    StartAppAdListener(ShapeFragment shapeFragment) {
        fragment = shapeFragment;
    }

    public void adHidden(Ad ad) {
        fragment.showSourceFragment();
    }

    public void adDisplayed(Ad ad) {
    }

    public void adClicked(Ad ad) {
    }

    public void adNotDisplayed(Ad ad) {
        fragment.showSourceFragment();
    }
}
