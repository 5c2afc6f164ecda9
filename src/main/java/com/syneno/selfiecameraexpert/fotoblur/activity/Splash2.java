/*
 * Waits two seconds on the main looper, then a posted runnable leads into openNextScreen. That
 * method runs an asynchronous version check, and its result is kept in updateAvailable.
 * showAdOrContinue then either shows a loaded interstitial or starts FirstActivity at once.
 * nextScreenIntent reads the flag at the time it is called.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.sticker.network.NetworkUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. After a short delay it asks the server for the latest version code, then opens
 * FirstActivity, after the AdMob interstitial when one is loaded, telling it whether an update is
 * available.
 */
public class Splash2 extends BaseActivity {
    private static final String VERSION_URL = "http://content.example/appServices/getVersionCode.php";
    /**
     * Bound to the main looper so that delayed work runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean updateAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 2000 ms on screen before the runnable fires.
        handler.postDelayed(new Splash2DelayRunnable(this), 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed runnable, so nothing fires after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Offline, or when the version cannot be read, the app goes on without an update prompt.
     */
    final void openNextScreen() {
        if (!NetworkUtils.isOnline()) {
            showAdOrContinue();
            return;
        }
        ApiClient.getClient().create(ApiInterface.class).getVersionDataFromServer(VERSION_URL).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // Reads the version_code field; a missing field or bad JSON throws and is
                        // caught, which leaves updateAvailable false. For example, server 12
                        // against installed 10 gives true, and 10 against 10 gives false.
                        int latest = new Gson().fromJson(response.body().string(), JsonObject.class).get("version_code").getAsInt();
                        updateAvailable = latest > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on both success and parse failure, so the splash always moves on.
                showAdOrContinue();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showAdOrContinue();
            }
        });
    }

    private void showAdOrContinue() {
        // The network reply can arrive after the user has left, and this avoids starting the next
        // screen then.
        if (isFinishing()) {
            return;
        }
        // An ad that is missing or not yet loaded means going straight on, rather than waiting.
        if (AdManager.admobInterstitial != null && AdManager.admobInterstitial.isLoaded()) {
            AdManager.showAdMobInterstitial(new Splash2AdListener(this));
        } else {
            startActivity(nextScreenIntent());
            finish();
        }
    }

    final Intent nextScreenIntent() {
        return new Intent(this, FirstActivity.class).putExtra("isUpdateAvailable", updateAvailable);
    }
}
