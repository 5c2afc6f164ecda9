package com.syneno.selfiecameraexpert.fotoblur.jd3.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for ApiInterface. Relative endpoints resolve against BASE_URL;
 * absolute @Url calls go where they name.
 */
public class ApiClient {

    /**
     * Retrofit requires a base URL that ends with a slash.
     */
    private static final String BASE_URL = "http://content.example/";
    private static Retrofit retrofit;

    /**
     * synchronized so two threads calling at once cannot each build a Retrofit; every later call
     * returns the same instance.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Gson writes the JSON request bodies; response bodies are read raw by the callers.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, where the callers touch their views
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
