/*
 * Shows one cached promoted app on a full screen and then closes with the resultCode the caller
 * passed in. onCreate reads resultCode from the launch extras, takes the ad at the shared
 * AdManager.fullScreenAdIndex from AdCache.fullScreenAd and moves that index on for the next
 * launch. It then binds the icon, name, banner, rating and install count. Tapping close finishes
 * at once; tapping any content view first opens the app's store page through LinkUtils and then
 * finishes.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AdsResponse;

import app.sticker.util.AdCache;
import app.utils.LinkUtils;

import com.bumptech.glide.Glide;

/**
 * Full-screen promo for one cached app ad; each launch shows the next entry of AdCache.fullScreenAd and
 * returns the caller's resultCode on close or click.
 */
@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdRoundRect extends AppCompatActivity implements View.OnClickListener {
    private ImageView iconView, bannerView;
    /**
     * Chosen once in onCreate and read again on every content tap to get the package to open.
     */
    private AdsResponse.AdsDetail appItem;
    private Activity activity;
    /**
     * Returned through setResult both on close and after a store-page tap; it stays 0 when the
     * launch extras lack it.
     */
    private int resultCode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;
            case R.id.rootView:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
                // While the ad has no package, a content tap does nothing and the screen stays
                // open until close is pressed.
                if (appItem != null && appItem.getAppPackage() != null) {
                    LinkUtils.openAppPage(activity, appItem.getAppPackage());
                    setResult(resultCode);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The screen's layout; FullScreenAdBasic and FullScreenAdGradient show the same ad in their own.
     */
    protected int getLayoutId() {
        return R.layout.full_screen_ad_round_rect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                resultCode = extras.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rotate through the cached ads, wrapping back to the first one
        appItem = AdCache.fullScreenAd.get(AdManager.fullScreenAdIndex);
        // Example: with three cached ads and the index at 2, this screen shows entry 2, the index
        // goes to 3, and since 3 is greater than 2 it wraps so the next launch shows entry 0.
        AdManager.fullScreenAdIndex++;
        if (AdManager.fullScreenAdIndex > AdCache.fullScreenAd.size() - 1) {
            AdManager.fullScreenAdIndex = 0;
        }

        // All content views share this listener, so the case list in onClick has to name each of
        // these ids for a tap on it to open the store.
        findViewById(R.id.rootView).setOnClickListener(this);
        iconView = findViewById(R.id.imgAppIcon);
        iconView.setOnClickListener(this);
        TextView appNameView = findViewById(R.id.txtAppName);
        appNameView.setOnClickListener(this);
        bannerView = findViewById(R.id.imgAppBanner);
        bannerView.setOnClickListener(this);
        TextView ratingView = findViewById(R.id.txtRating);
        ratingView.setOnClickListener(this);
        TextView installsView = findViewById(R.id.txtInstalls);
        installsView.setOnClickListener(this);
        ImageView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        if (appItem != null) {
            // Icon and banner are fetched only when their file names are non-empty; each name is
            // appended to a fixed media base address before Glide loads it.
            if (!appItem.getAppIcon().isEmpty()) {
                String appIconUrl = "http://media.example/" + appItem.getAppIcon();
                Glide
                        .with(getApplicationContext())
                        .load(appIconUrl)
                        .into(iconView);
            }
            if (!appItem.getAppName().isEmpty()) {
                appNameView.setText(appItem.getAppName());
            }
            if (!appItem.getBanner().isEmpty()) {
                String bannerUrl = "http://media.example/" + appItem.getBanner();
                Glide
                        .with(getApplicationContext())
                        .load(bannerUrl)
                        .into(bannerView);
            }
            // Unlike the fields above, rating and download count are written without any emptiness
            // check.
            ratingView.setText(appItem.getRating());
            installsView.setText(appItem.getDownload());
        }
    }
}
