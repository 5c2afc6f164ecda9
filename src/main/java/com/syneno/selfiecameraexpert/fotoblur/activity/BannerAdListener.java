package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.startapp.android.publish.ads.banner.BannerListener;

/**
 * The last banner of the home screen: when it fails too, the ad area is hidden.
 */
class BannerAdListener implements BannerListener {
    final FirstActivity activity;

    BannerAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(View view) {
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        // This hides nativeView rather than the banner, so the whole ad area goes. A received ad
        // or a click needs no action.
        activity.findViewById(R.id.nativeView).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }
}
