/*
 * Rotates FirstActivity's promo slot through the circle ads in AdCache.adsResponse. Each run
 * advances adIndex, wraps it to 0 at the end of the list or when the list is empty, and loads that
 * ad's icon into promoImageSwitcher through BitmapDownloader. It then puts the ad's name on
 * promoButtonText. The runnable reposts itself every 4000 ms for as long as slideScheduled stays
 * true. Clearing the flag ends the loop at the next run.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.drawable.BitmapDrawable;


import shared.image.remote.loader.BitmapDownloader;
import app.sticker.util.AdCache;

class SlideshowRunnable implements Runnable {
    final FirstActivity activity;

    SlideshowRunnable(FirstActivity firstActivity) {
        this.activity = firstActivity;
    }

    @Override
    public void run() {
        if (this.activity.slideScheduled) {
            this.activity.adIndex++;
            // The index wraps when it equals the list size. With three ads, it runs 1, 2, 0, 1 and
            // so on.
            if (AdCache.adsResponse.getCircleAds() == null || AdCache.adsResponse.getCircleAds().size() == 0) {
                this.activity.adIndex = 0;
            } else if (this.activity.adIndex == AdCache.adsResponse.getCircleAds().size()) {
                this.activity.adIndex = 0;
            }
            if (AdCache.adsResponse.getCircleAds() != null && AdCache.adsResponse.getCircleAds().size() != 0) {
                try {
                    String imageUrl = "http://promo.example/" + AdCache.adsResponse.getCircleAds().get(this.activity.adIndex).getIcon();
                    // Reposts go through a view's postDelayed, so the icon loads on the UI thread.
                    // OutOfMemoryError is caught on its own because it is not an Exception.
                    this.activity.promoImageSwitcher.setImageDrawable(new BitmapDrawable(FirstActivity.currentActivity.getResources(), BitmapDownloader.getInstance().loadBitmap(imageUrl, false)));
                    this.activity.promoButtonText.setText(AdCache.adsResponse.getCircleAds().get(this.activity.adIndex).getName());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reposts even when the list is empty, so the loop keeps polling until slideScheduled
            // is cleared.
            this.activity.promoImageSwitcher.postDelayed(this, 4000);
        }
    }
}
