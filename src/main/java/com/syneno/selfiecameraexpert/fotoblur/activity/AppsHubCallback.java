/*
 * Handles the reply for the apps hub content. On success the body is parsed with Gson into the
 * static AppsHubActivity.homeResponse, and the activity either opens its pending category or shows
 * its no-data state. The raw JSON is then written to a cache file chosen by the activity's
 * cacheKey.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.HomeResponse;

import com.google.gson.Gson;
import app.sticker.util.StorageUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppsHubCallback implements Callback<ResponseBody> {
    final AppsHubActivity activity;
    
    AppsHubCallback(AppsHubActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A failure with no HTTP reply shows the load error and writes nothing to the cache.
        activity.showLoadError();
    }
    
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null body leaves the screen unchanged and writes no cache file.
            if (response.body() != null) {
                // string() consumes the body stream, so the text is kept in a local and reused for
                // both parsing and caching.
                String responseData = response.body().string();
                AppsHubActivity.homeResponse = new Gson().fromJson(responseData,
                    HomeResponse.class);
                // Gson returns null for empty input, which leads to showNoData; the empty text is
                // still cached afterwards.
                if (AppsHubActivity.homeResponse != null) {
                    activity.openCategory(activity.pendingCategory);
                } else {
                    activity.showNoData();
                }
                // Keep the raw response for later use
                StorageUtils.writeText(StorageUtils.getCachePath(activity.cacheKey),
                    responseData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Malformed JSON or a read or write error lands here. Because the cache write runs
            // last, a parse failure leaves the cache untouched.
            activity.showLoadError();
        }
    }
}
