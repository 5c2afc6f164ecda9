/*
 * Receives the Retrofit reply for the frames request made by ImageEditingActivity. On success the
 * body is parsed with the shared Gson and onFramesLoaded is called. A failed call, a null body or
 * any exception instead clears activity.framesLoading and hides progressBar. The error dialogs use
 * the static ImageEditingActivity.instance as their context, not the activity field.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FrameResponse;

import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches frames, stores them in AdCache.frames and notifies ImageEditingActivity through
 * onFramesLoaded.
 */
class FramesCallback implements Callback<ResponseBody> {
    final ImageEditingActivity activity;
    final Gson gson;

    FramesCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Cleared before the try, so the flag drops even if hiding the bar or showing the dialog
        // throws.
        this.activity.framesLoading = false;
        try {
            this.activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Frames ", new FramesFailureListener(this));
            t.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit leaves body() null for a non-2xx reply, which ends at the two lines below
            // with no dialog; the success path does not clear framesLoading here.
            if (response.body() != null) {
                String result = response.body().string();
                AdCache.frames = this.gson.fromJson(result, FrameResponse.class);
                this.activity.onFramesLoaded();
                return;
            }
            this.activity.framesLoading = false;
            this.activity.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            this.activity.framesLoading = false;
            try {
                this.activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(ImageEditingActivity.instance, "Frames ", new FramesResponseErrorListener(this));
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }
}
