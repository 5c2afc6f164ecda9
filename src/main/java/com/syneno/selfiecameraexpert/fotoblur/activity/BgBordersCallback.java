/*
 * Handles the background borders download for the image editor. A non-null body is parsed into
 * BorderModel, stored in the shared AdCache.borders and reported through onBgBordersLoaded. Every
 * failure path clears bgBordersLoading and hides the progress bar. A failed request opens a dialog
 * with the retry listener, while read or parse errors open one with the error listener.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel;

import com.google.gson.Gson;
import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BgBordersCallback implements Callback<ResponseBody> {
    final ImageEditingActivity activity;
    final Gson gson;
    
    BgBordersCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }
    
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The flag is reset first, outside the try, so it is cleared even if the view or dialog
        // calls below throw.
        activity.bgBordersLoading = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            // The dialog is shown on the static ImageEditingActivity.instance rather than the held
            // activity, and any exception it throws is swallowed.
            DialogUtils.showErrorDialog(ImageEditingActivity.instance, "BG Borders ",
                new BgBordersRetryDialogListener(this));
            t.printStackTrace();
        } catch (Exception ignored) {}
    }
    
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                String responseData = response.body().string();
                // This writes the same AdCache.borders field as the photo borders callback, so
                // whichever reply arrives last replaces the other.
                AdCache.borders = gson.fromJson(responseData, BorderModel.class);
                activity.onBgBordersLoaded();
            } else {
                // With an empty body, loading ends quietly and no dialog is shown.
                activity.bgBordersLoading = false;
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            activity.bgBordersLoading = false;
            try {
                activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(ImageEditingActivity.instance, "BG Borders ",
                    new BgBordersErrorDialogListener(this));
                ex.printStackTrace();
            } catch (Exception ignored) {}
        }
    }
}
