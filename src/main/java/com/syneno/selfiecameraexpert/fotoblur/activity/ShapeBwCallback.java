/*
 * Receives the Retrofit reply for ShapeBwActivity's shapes request. It writes the parsed
 * ShapeResponse to the same static AdCache.shapeResponse that ShapeBlurFetchCallback writes, so
 * whichever reply arrives last is what that field holds. Other outcomes clear shapesLoading and
 * hide progressLayout.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;

import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShapeBwCallback implements Callback<ResponseBody> {
    final ShapeBwActivity activity;
    final Gson gson;

    ShapeBwCallback(ShapeBwActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Cleared before the try, so it resets even if the dialog can't be shown.
        this.activity.shapesLoading = false;
        try {
            this.activity.progressLayout.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(this.activity, "Shapes ", new ShapeBwFailureListener(this));
            t.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                String result = response.body().string();
                AdCache.shapeResponse = this.gson.fromJson(result, ShapeResponse.class);
                this.activity.loadShapes();
                return;
            }
            // A null body, which Retrofit gives for a non-2xx reply, resets the state without a
            // dialog.
            this.activity.shapesLoading = false;
            this.activity.progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            // Unlike onFailure, this handler has no inner try. If hiding the layout or showing the
            // dialog throws, that exception leaves onResponse.
            this.activity.shapesLoading = false;
            this.activity.progressLayout.setVisibility(View.GONE);
            e.printStackTrace();
            DialogUtils.showErrorDialog(this.activity, "Shapes ", new ShapeBwResponseErrorListener(this));
        }
    }
}
