// Stand-in for the StartApp SDK (com.startapp inapp-sdk 3.x/4.x), which no registry here serves: accepts the setup and does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
