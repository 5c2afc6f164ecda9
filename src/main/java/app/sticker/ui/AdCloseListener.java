package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the shape grid whether the ad was closed or never loaded.
 */
class AdCloseListener extends AdListener {
    final ShapeFragment fragment;

    AdCloseListener(ShapeFragment shapeFragment) {
        fragment = shapeFragment;
    }

    public void onAdClosed() {
        fragment.showShapeGrid();
    }

    public void onAdFailedToLoad(int errorCode) {
        fragment.showShapeGrid();
    }
}
