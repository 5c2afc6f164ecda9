/*
 * Handles the photo borders download. A non-null body is parsed into BorderModel, stored in
 * AdCache.borders and handed to onBordersLoaded, while failures clear photoBordersLoading and hide
 * the progress bar. A failed request shows a dialog with the retry listener, while read or parse
 * errors show one with the error listener.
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

class PhotoBordersCallback implements Callback<ResponseBody> {
    final ImageEditingActivity activity;
    final Gson gson;
    
    PhotoBordersCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }
    
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Cleared before the try so a failing UI call cannot leave photoBordersLoading stuck at true.
        activity.photoBordersLoading = false;
        try {
            // Any exception from hiding the bar or showing the dialog is swallowed, so onFailure
            // never throws back into Retrofit.
            activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Photo Borders ",
                new PhotoBordersRetryDialogListener(this));
            t.printStackTrace();
        } catch (Exception ignored) {}
    }
    
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                String responseData = response.body().string();
                // This shares AdCache.borders with the background borders callback, so the later
                // reply overwrites the earlier one.
                AdCache.borders = gson.fromJson(responseData, BorderModel.class);
                activity.onBordersLoaded();
            } else {
                // A reply with no body ends loading without any message to the user.
                activity.photoBordersLoading = false;
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            activity.photoBordersLoading = false;
            try {
                activity.progressBar.setVisibility(View.GONE);
                ex.printStackTrace();
                // On this path the stack trace is printed before the dialog, so it is logged even
                // if the dialog call throws.
                DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Photo Borders ",
                    new PhotoBordersErrorDialogListener(this));
            } catch (Exception ignored) {}
        }
    }
}
