/*
 * Retrofit callback for the shape list request. A body is read as text, parsed with Gson into a
 * ShapeResponse, stored in AdCache.shapeResponse, and then the fragment is asked to load its list.
 * A network failure or any exception while reading, parsing or loading clears the fragment's
 * isLoading flag, hides its progress bar and shows an error dialog. A missing body does the same
 * without the dialog.
 */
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

class ShapesResponseCallback implements Callback<ResponseBody> {
    final ShapeFragment fragment;
    final Gson gson;

    ShapesResponseCallback(ShapeFragment shapeFragment, Gson gsonInstance) {
        this.fragment = shapeFragment;
        this.gson = gsonInstance;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // Cleared outside the try, so the flag is reset even if hiding the bar or showing the
        // dialog throws.
        this.fragment.isLoading = false;

        try {
            this.fragment.progressBar.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(fragment.hostActivity, "Shapes ", new ShapeLoadErrorCallback(this));
            throwable.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        try {
            if (response.body() != null) {
                // OkHttp's ResponseBody can be read only once, so the text is kept in a local
                // before parsing.
                String responseStr = response.body().string();
                AdCache.shapeResponse = this.gson.fromJson(responseStr, ShapeResponse.class);
                fragment.loadShapeList();
            } else {
                fragment.isLoading = false;
                fragment.progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            fragment.isLoading = false;

            try {
                fragment.progressBar.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(fragment.hostActivity, "Shapes ", new ShapeParseErrorCallback(this));
                e.printStackTrace();
            } catch (Exception ignored) {
            }

        }

    }

}
