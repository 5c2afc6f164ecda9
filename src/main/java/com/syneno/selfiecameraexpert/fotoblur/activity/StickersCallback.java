/*
 * Handles the sticker catalogue download. A non-null body is parsed into StickerResponse, stored
 * in AdCache.stickers and reported through onStickersLoaded, while every failure path clears
 * stickersLoading and hides the progress bar. A failed request opens a dialog with the retry
 * listener, while read or parse errors open one with the error listener.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;

import com.google.gson.Gson;
import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StickersCallback implements Callback<ResponseBody> {
    final ImageEditingActivity activity;
    final Gson gson;
    
    StickersCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }
    
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The flag is cleared before the try, so it is reset even if the UI calls below throw.
        activity.stickersLoading = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Stickers ",
                new StickersRetryDialogListener(this));
            t.printStackTrace();
        } catch (Exception ignored) {}
    }
    
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                String responseData = response.body().string();
                // An exception while reading or parsing skips onStickersLoaded and goes to the
                // catch below.
                AdCache.stickers = gson.fromJson(responseData, StickerResponse.class);
                activity.onStickersLoaded();
            } else {
                // With no body, loading stops quietly and no dialog is shown.
                activity.stickersLoading = false;
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            activity.stickersLoading = false;
            try {
                activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Stickers ",
                    new StickersErrorDialogListener(this));
                ex.printStackTrace();
            } catch (Exception ignored) {}
        }
    }
}
