/*
 * Handles the Retrofit reply for the overlay list of ImageEditingActivity. A parsed body is stored
 * in the shared AdCache.overlays before the activity's onOverlaysLoaded runs. Every path that does
 * not reach onOverlaysLoaded clears the activity's overlaysLoading flag and hides its progress
 * bar. Errors are caught so that no exception from a callback escapes.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;

import com.google.gson.Gson;
import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OverlaysCallback implements Callback<ResponseBody> {
    
    final ImageEditingActivity activity;
    final Gson gson;
    
    OverlaysCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }
    
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Cleared before the try so a failing UI call cannot leave overlaysLoading stuck at true.
        activity.overlaysLoading = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            // The dialog is shown on the static ImageEditingActivity.instance, not on the activity
            // held in this callback.
            DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Overlay ",
                new OverlayRetryDialogListener(this));
            t.printStackTrace();
        } catch (Exception ignored) {}
    }
    
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null body only resets the loading state and shows no dialog.
            if (response.body() != null) {
                // string() can throw on a broken stream, and fromJson can throw on bad JSON; both
                // land in the catch below.
                String responseData = response.body().string();
                AdCache.overlays = gson.fromJson(responseData, OverlayResponse.class);
                activity.onOverlaysLoaded();
            } else {
                activity.overlaysLoading = false;
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            activity.overlaysLoading = false;
            // Nested so that a failure while showing the dialog is swallowed too.
            try {
                activity.progressBar.setVisibility(View.GONE);
                ex.printStackTrace();
                DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Overlay ",
                    new OverlayErrorDialogListener(this));
            } catch (Exception ignored) {}
        }
    }
}
