package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the shape grid whether the ad was closed or never loaded.
 */
class ShapeAdCloseListener extends AdListener {
    final ShapeFragment fragment;

    ShapeAdCloseListener(ShapeFragment shapeFragment) {
        fragment = shapeFragment;
    }

    public void onAdClosed() {
        fragment.showShapeGrid();
    }

    /**
     * A load failure opens the grid too, so the grid is not held back by a missing ad.
     */
    public void onAdFailedToLoad(int errorCode) {
        fragment.showShapeGrid();
    }
}
