package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;

import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import d.e.d.p;

import f.Q;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches shapes for ShapeBlurActivity, stores the parsed result in AdCache.shapeResponse, then
 * loads it into the activity.
 */
class ShapeBlurFetchCallback implements Callback<Q> {
    final ShapeBlurActivity activity;
    final p gson;

    ShapeBlurFetchCallback(ShapeBlurActivity activity, p gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<Q> call, Throwable t) {
        // The flag is cleared before the UI work, so it resets even if hiding progress or showing
        // the dialog throws.
        activity.shapesLoading = false;
        try {
            activity.progressLayout.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(activity, "Shapes ", new ShapeBlurFailureListener(this));
            t.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Call<Q> call, Response<Q> response) {
        try {
            // With a null body, neither the flag nor the progress view changes here.
            if (response.body() != null) {
                String result = ((Q) response.body()).string();
                AdCache.shapeResponse = (ShapeResponse) this.gson.a(result, ShapeResponse.class);
                this.activity.loadShapes();
            }
        } catch (Exception e) {
            // Parsing or loading failures clear the flag, hide progress and show the error dialog.
            // Errors from that UI work are swallowed.
            activity.shapesLoading = false;
            try {
                activity.progressLayout.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(activity, "Shapes ", new ShapeBlurResponseErrorListener(this));
                e.printStackTrace();
            } catch (Exception e2) {
            }
        }
    }
}
