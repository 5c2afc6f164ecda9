/*
 * Handles the reply to FirstActivity's ads config request. A body that parses as AdsResponse is
 * stored in AdCache.adsResponse, shown through populateAds and written to the ads cache directory.
 * A network failure, a missing body, a null parse or any exception falls back to loadCachedAds
 * instead.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AdsResponse;

import com.google.gson.Gson;
import app.sticker.util.StorageUtils;
import app.sticker.util.AdCache;

import okhttp3.ResponseBody;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FirstActivityConfigCallback implements Callback<ResponseBody> {
    final FirstActivity activity;

    FirstActivityConfigCallback(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        try {
            t.printStackTrace();
        } catch (Exception ignored) {
        }
        activity.loadCachedAds();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                // An OkHttp body can be read only once, so it is kept as a string and used for
                // both the parse and the cache write.
                String body = response.body().string();
                // Gson returns null rather than throwing for empty input, and the null check below
                // sends that case to the cached ads.
                AdCache.adsResponse = new Gson().fromJson(body, AdsResponse.class);
                if (AdCache.adsResponse != null) {
                    activity.populateAds();
                    File dir = StorageUtils.getAdsCacheDir(FirstActivity.currentActivity);
                    StorageUtils.writeToFile(dir, body);
                } else {
                    activity.loadCachedAds();
                }
            } else {
                activity.loadCachedAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadCachedAds();
        }
    }
}
