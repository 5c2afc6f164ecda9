/*
 * Receives the Retrofit reply for the paints request made by ImageEditingActivity, in the same
 * shape as the frames callback. A present body is parsed with the shared Gson and reported through
 * onPaintsLoaded. Every other outcome clears activity.paintsLoading and hides progressBar. A call
 * failure or an exception also shows an error dialog, with ImageEditingActivity.instance as its
 * context.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.PaintResponse;

import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches paints, caches them in AdCache.paints and calls onPaintsLoaded.
 */
class PaintsCallback implements Callback<ResponseBody> {
    final ImageEditingActivity activity;
    final Gson gson;

    PaintsCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Set before the try so that the loading flag is reset even when the UI calls below throw.
        this.activity.paintsLoading = false;
        try {
            this.activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Paints ", new PaintsFailureListener(this));
            t.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A non-2xx reply gives a null body and falls through to the silent reset below, with
            // no dialog; on success paintsLoading stays as it was.
            if (response.body() != null) {
                String result = response.body().string();
                AdCache.paints = this.gson.fromJson(result, PaintResponse.class);
                this.activity.onPaintsLoaded();
                return;
            }
            this.activity.paintsLoading = false;
            this.activity.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            this.activity.paintsLoading = false;
            try {
                this.activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Paints ", new PaintsResponseErrorListener(this));
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }
}
