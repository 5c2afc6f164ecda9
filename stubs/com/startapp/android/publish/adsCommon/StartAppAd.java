// Stand-in for the StartApp SDK (com.startapp inapp-sdk 3.x/4.x), which no registry here serves: a full-screen ad that is never
// loaded; showAd reports adNotDisplayed to its listener on the main thread, after the caller's code returns.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC, FULLPAGE, OFFERWALL, VIDEO
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode) {
    }

    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
        }
        return false;
    }
}
