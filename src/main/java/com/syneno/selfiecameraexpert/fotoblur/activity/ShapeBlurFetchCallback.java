/*
 * Receives the Retrofit reply for the shapes request made by ShapeBlurActivity. A present body is
 * parsed into a ShapeResponse, stored in the static AdCache.shapeResponse, and the activity is
 * asked to loadShapes. Every other outcome clears activity.shapesLoading and hides progressLayout.
 * A call failure or an exception also shows an error dialog, with the activity itself as its
 * context.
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

class ShapeBlurFetchCallback implements Callback<ResponseBody> {
    final ShapeBlurActivity activity;
    final Gson gson;

    ShapeBlurFetchCallback(ShapeBlurActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Reset outside the try, so the flag clears even if the view or dialog calls throw.
        activity.shapesLoading = false;
        try {
            activity.progressLayout.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(activity, "Shapes ", new ShapeBlurFailureListener(this));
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
            } else {
                activity.shapesLoading = false;
                activity.progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            activity.shapesLoading = false;
            try {
                activity.progressLayout.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(activity, "Shapes ", new ShapeBlurResponseErrorListener(this));
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }
}
