// Stand-in for the StartApp SDK (com.startapp inapp-sdk 3.x/4.x), which no registry here serves: an empty banner view that is
// never filled; it reports onFailedToReceiveAd to its listener on the main thread, after the caller's code returns.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {
    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
        }
    }

    /** Never filled, it takes no room (a plain View would fill its wrap_content parent). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
