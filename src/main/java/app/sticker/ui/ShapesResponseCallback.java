package app.sticker.ui;

import android.view.View;

import com.google.gson.Gson;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;

import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the shapes request. It parses the JSON into AdCache.shapeResponse and tells the fragment
 * to build its list, or clears the loading state on failure.
 */
class ShapesResponseCallback implements Callback<ResponseBody> {
    final ShapeFragment adjustFragment;
    final Gson gson;

    ShapesResponseCallback(ShapeFragment shapeFragment, Gson gsonInstance) {
        this.adjustFragment = shapeFragment;
        this.gson = gsonInstance;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // Loading is cleared before any UI work, so a new request can start even if the dialog
        // fails to show.
        this.adjustFragment.isLoading = false;

        try {
            this.adjustFragment.progressBar.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(adjustFragment.hostActivity, "Shapes ", new ShapeFailListener(this));
            throwable.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        try {
            if (response.body() != null) {
                // string() consumes the response body, so it can be read only once.
                String responseStr = response.body().string();
                AdCache.shapeResponse = this.gson.fromJson(responseStr, ShapeResponse.class);
                adjustFragment.loadShapeList();
            } else {
                adjustFragment.isLoading = false;
                adjustFragment.progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            adjustFragment.isLoading = false;

            try {
                adjustFragment.progressBar.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(adjustFragment.hostActivity, "Shapes ", new ShapeRetryListener(this));
                e.printStackTrace();
            } catch (Exception ignored) {
            }

        }

    }

}
