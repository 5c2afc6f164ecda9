package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import d.f.a.b.f.c_2;

/**
 * Sets the top-ads row icon once the bitmap loads; nothing changes for a null bitmap.
 */
class FirstActivityImageLoadListener extends c_2 {
    final FirstActivity.TopAdsAdapter adapter;
    final FirstActivity.TopAdsAdapter.TopAdsViewHolder holder;

    FirstActivityImageLoadListener(FirstActivity.TopAdsAdapter adapter, FirstActivity.TopAdsAdapter.TopAdsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        super.a(imageUri, view, bitmap);
        if (bitmap != null) {
            try {
                // Resources come from the static currentActivity, not the adapter; any failure is
                // ignored.
                holder.icon.setImageDrawable(new BitmapDrawable(FirstActivity.currentActivity.getResources(), bitmap));
            } catch (Exception ignored) {
            }
        }
    }
}
