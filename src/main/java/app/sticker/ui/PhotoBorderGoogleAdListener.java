/*
 * When the AdMob banner fails to load, asks the photo border grid for the StartApp banner, its
 * last fallback.
 */
package app.sticker.ui;

import com.google.android.gms.ads.AdListener;

class PhotoBorderGoogleAdListener extends AdListener {
    final PhotoBorderGridFragment owner;

    PhotoBorderGoogleAdListener(PhotoBorderGridFragment photoBorderGrid) {
        owner = photoBorderGrid;
    }

    public void onAdFailedToLoad(int errorCode) {
        owner.loadAd(false, false, true);
    }
}
