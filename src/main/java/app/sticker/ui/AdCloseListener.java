package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Returns to the source screen whether the ad was closed or never loaded.
 */
class AdCloseListener extends AdListener {
    final ShapeFragment fragment;

    AdCloseListener(ShapeFragment shapeFragment) {
        fragment = shapeFragment;
    }

    public void onAdClosed() {
        fragment.showSourceFragment();
    }

    public void onAdFailedToLoad(int errorCode) {
        fragment.showSourceFragment();
    }
}
