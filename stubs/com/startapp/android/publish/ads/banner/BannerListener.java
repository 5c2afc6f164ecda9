// Stand-in for the StartApp SDK (com.startapp inapp-sdk 3.x/4.x), which no registry here serves: the banner callbacks.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onClick(View banner);
}
