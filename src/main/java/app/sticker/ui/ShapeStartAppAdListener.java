package app.sticker.ui;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Opens the shape grid whether the ad was hidden or never displayed, so the flow never
 * stalls on the ad.
 */
class ShapeStartAppAdListener implements AdDisplayListener {
    final ShapeFragment fragment;

    ShapeStartAppAdListener(ShapeFragment shapeFragment) {
        fragment = shapeFragment;
    }

    public void adHidden(Ad ad) {
        fragment.showShapeGrid();
    }

    /**
     * The grid opens only when this ad is later hidden, not when it appears.
     */
    public void adDisplayed(Ad ad) {
    }

    public void adClicked(Ad ad) {
    }

    public void adNotDisplayed(Ad ad) {
        fragment.showShapeGrid();
    }
}
