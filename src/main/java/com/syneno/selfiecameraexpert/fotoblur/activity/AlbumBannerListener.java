package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.google.android.gms.ads.AdListener;

/**
 * The last banner of the album: when it fails too, the ad area is hidden.
 */
class AlbumBannerListener extends AdListener {
    final ViewAlbumActivity activity;

    AlbumBannerListener(ViewAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE also gives up the ad area's space in the layout. A successful load changes nothing
        // here.
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
    }
}
