/*
 * When an ad fails to load, asks the frame grid fragment to load again through loadAdView(false,
 * false, true).
 */
package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

class FrameGridGoogleAdListener extends AdListener {
    final FrameGridFragment fragment;

    FrameGridGoogleAdListener(FrameGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fragment.loadAdView(false, false, true);
    }
}
