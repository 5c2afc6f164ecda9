/*
 * Handles the Retrofit response for the font list. The body is read as a string, parsed with the
 * given Gson into a FontModel stored in AdCache.fontConfig, written to the fonts file, and then
 * FontFragment.FontLoadTask runs. A network failure, or any exception while reading, parsing or
 * writing, shows an error dialog. A null body or a null parse result does nothing.
 */
package app.sticker.ui;


import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;
import app.sticker.util.StorageUtils;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FontModel;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FontResponseCallback implements Callback<ResponseBody> {
    final FontFragment loader;
    final Gson gson;

    FontResponseCallback(FontFragment loader, Gson gson) {
        this.loader = loader;
        this.gson = gson;
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
        try {
            DialogUtils.showErrorDialog(FontFragment.activity, "Fonts ", new FontLoadErrorCallback(this));
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                // An OkHttp body can be read only once, so this single string is used both for
                // parsing and for the saved file.
                String result = response.body().string();
                AdCache.fontConfig = this.gson.fromJson(result, FontModel.class);
                if (AdCache.fontConfig != null) {
                    StorageUtils.writeToFile(StorageUtils.getFontsFilePath(FontFragment.activity), result);
                    new FontFragment.FontLoadTask().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showErrorDialog(FontFragment.activity, "Fonts ", new FontParseErrorCallback(this));
        }
    }
}
