/*
 * StartApp banner listener whose three callbacks do nothing. The one-argument createStartAppBanner
 * uses it so the banner has a listener without the caller supplying one.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;

final class EmptyBannerListener implements BannerListener {
    @Override
    public void onReceiveAd(View view) {
    }

    @Override
    public void onFailedToReceiveAd(View view) {
    }

    @Override
    public void onClick(View view) {
    }
}
