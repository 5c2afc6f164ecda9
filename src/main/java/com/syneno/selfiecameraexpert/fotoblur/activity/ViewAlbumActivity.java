/*
 * Shows the albums screen: a pager holding one AlbumFragment, a pulsing icon that rotates through
 * the circle ads in AdCache.adsResponse, and an ad container. onCreate reads the fromFrames extra,
 * publishes the activity as the static instance, wires the ad icon and its zoom animations, builds
 * the pager, and requests a native ad when online. Each onResume advances the shared
 * AdManager.circleAdIndex and shows that ad's icon. A tap on the icon opens the current ad's link
 * and also advances the index.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AdsResponse;

import app.sticker.network.NetworkUtils;
import app.sticker.ui.AlbumFragment;
import app.sticker.util.AdCache;
import app.utils.LinkUtils;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

/**
 * Suppresses the lint warning about the static instance field, which keeps this Activity reachable
 * until another onCreate replaces it.
 */
@SuppressLint("StaticFieldLeak")
public class ViewAlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and used as the Context for LinkUtils.openLink in onClick.
     */
    public static ViewAlbumActivity instance;
    /**
     * While true, onBackPressed does nothing, and that covers the toolbar home button too, since
     * it routes through onBackPressed.
     */
    public static boolean blockBack;
    /**
     * Maps each page position to its fragment and is filled by AlbumPagerAdapter.addPage in
     * insertion order, so the keys are 0, 1, and so on.
     */
    private final SparseArray<AlbumFragment> pageFragments = new SparseArray<>();
    private ImageView adImage;
    private Dialog adDialog;

    private ViewPager viewPager;
    private DisplayImageOptions imageOptions;
    /**
     * Tapping any view of the install dialog opens this app package; while the field is null those
     * taps do nothing.
     */
    private AdsResponse.AdsDetail installAd;

    private RelativeLayout adContainer;
    RelativeLayout adLayout;
    /**
     * Comes from the "fromFrames" extra, defaults to false, and is passed to the album fragment.
     */
    private boolean openedFromFrames;


    /**
     * Builds a one-page adapter whose R.string.photo_editor text serves both as the fragment's
     * argument and as the page title. The offscreen limit keeps pages within 17 positions of the
     * current one alive.
     */
    private void setupViewPager() {
        AlbumPagerAdapter adapter = new AlbumPagerAdapter(getSupportFragmentManager());
        adapter.addPage(new AlbumFragment(getResources().getString(R.string.photo_editor), openedFromFrames),
                getResources().getString(R.string.photo_editor));
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(17);
        viewPager.setCurrentItem(0);
    }

    /**
     * Advances the index and wraps it: with 3 ads, index 2 becomes 3 and then resets to 0. Only
     * onResume calls this method, and its catch absorbs any exception thrown here.
     */
    private void showNextAd() {
        AdManager.circleAdIndex++;

        if (AdManager.circleAdIndex == AdCache.adsResponse.getCircleAds().size()) {
            AdManager.circleAdIndex = 0;
        }
        // The ad layout is shown before Glide finishes loading the icon URL, which is built from a
        // fixed base and getIcon().
        adLayout.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).load("http://adserver.example/" + AdCache.adsResponse.getCircleAds().get(AdManager.circleAdIndex).getIcon()).into(adImage);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        if (!blockBack)
            finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInstall:
            case R.id.imgAppBanner:
            case R.id.imgAppIcon:
            case R.id.llDialog:
            case R.id.txtAppName:
            case R.id.txtDescription:
                if (installAd != null && installAd.getAppPackage() != null) {
                    LinkUtils.openLink(instance, installAd.getAppPackage());
                }
                return;
            case R.id.imgAd:
                // Guards against a null adsResponse or an index outside the list. The link is
                // opened first and the index is then advanced with the same wrap as showNextAd.
                try {
                    LinkUtils.openLink(instance, AdCache.adsResponse.getCircleAds().get(AdManager.circleAdIndex).getLink());
                    AdManager.circleAdIndex++;
                    if (AdManager.circleAdIndex == AdCache.adsResponse.getCircleAds().size()) {
                        AdManager.circleAdIndex = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.imgClose:
                if (adDialog != null && adDialog.isShowing()) {
                    adDialog.dismiss();
                }
                return;

            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewfile);
        // Hides the status bar for this window.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        // Missing extras leave openedFromFrames false.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                openedFromFrames = bundle.getBoolean("fromFrames", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the views are wired, so onClick can use instance as the Context for opening
        // links.
        instance = this;
        DisplayImageOptions.Builder imgOptBuilder = new DisplayImageOptions.Builder();
        imgOptBuilder.showImageOnLoading(R.drawable.img_loading_full);
        imgOptBuilder.showImageForEmptyUri(R.drawable.no_image_full);
        imgOptBuilder.showImageOnFail(R.drawable.no_image_full);

        // Loaded images are cached both in memory and on disk, EXIF orientation is applied, and
        // pixels are decoded as 32-bit ARGB_8888.
        imgOptBuilder.cacheInMemory(true);
        imgOptBuilder.cacheOnDisk(true);
        imgOptBuilder.considerExifParams(true);
        imgOptBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        this.imageOptions = imgOptBuilder.build();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Albums");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        adLayout = this.findViewById(R.id.llAdView);
        adImage = this.findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);


        // The zoom-in animation starts first; each listener receives the opposite animation. The
        // listeners are attached after start but before the animation ends.
        adLayout.startAnimation(zoomInAnimation);
        zoomInAnimation.setAnimationListener(new AlbumZoomInListener(this, zoomOutAnimation));
        zoomOutAnimation.setAnimationListener(new AlbumZoomOutListener(this, zoomInAnimation));
        viewPager = findViewById(R.id.view_pager_modules);
        setupViewPager();
        adContainer = findViewById(R.id.adView);
        // Passing (true, false) selects the native-ad branch of showBannerAd.
        if (NetworkUtils.isOnline()) {
            showBannerAd(true, false);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so any menu event is consumed here even when it isn't home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // An absent or empty circle-ad list hides the ad layout. Any exception, including a
            // null list, is swallowed and leaves the layout as it was.
            if (AdCache.adsResponse != null && AdCache.adsResponse.getCircleAds().size() != 0) {
                showNextAd();
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The native branch keeps a white, 2-pixel bordered background. The other two branches clear
     * that background and add the view that AdManager returns: a medium rectangle when isAdMobAd
     * is true, a standard banner otherwise. Any exception hides the container.
     */
    final void showBannerAd(boolean isNativeAd, boolean isAdMobAd) {
        try {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE); // Changes this drawable to use a single color instead of a gradient
            background.setStroke(2, 0xff4267b2);
            adContainer.setBackground(background);
            if (isNativeAd) {
                AdManager.loadNativeAd(this, adContainer, new AlbumNativeAdListener(this));
            } else if (isAdMobAd) {
                adContainer.setBackground(null);
                adContainer.addView(AdManager.loadMediumRectangleBanner(this, new AlbumMediumBannerListener(this)));
            } else {
                adContainer.setBackground(null);
                adContainer.addView(AdManager.loadAdMobBanner(this, new AlbumBannerListener(this)));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds fragments and titles in two parallel lists that addPage keeps the same length, so one
     * position indexes both of them.
     */
    class AlbumPagerAdapter extends FragmentPagerAdapter {
        private final List<AlbumFragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        AlbumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addPage(AlbumFragment frag, String title) {
            this.fragments.add(frag);
            this.titles.add(title);
            // size() - 1 is the index just added, so the first page is recorded under key 0.
            ViewAlbumActivity.this.pageFragments.put(fragments.size() - 1, frag);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
