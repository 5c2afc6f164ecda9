/*
 * Runs the app's home screen: it wires the menu buttons and loads the ad configuration into the
 * shared static AdCache, either through an enqueued API request when online or from a cached JSON
 * file when offline. That configuration fills the horizontal top banner list, the promo button,
 * the rotating ad image and a native ad slot. Editor and album taps rotate through three ad
 * sources using static counters in AdManager before navigating, and full-screen ad screens come
 * back through onActivityResult, whose request code picks the next screen. onResume advances the
 * ad image, schedules a slideshow runnable and opens the database; onPause cancels the slideshow
 * and closes the database.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AdsResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AppFlags;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CircleImageView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import common.lib.ads.app.core.dialog.ExitDialog;
import app.sticker.network.NetworkUtils;
import app.sticker.util.AdCache;
import app.utils.LinkUtils;
import editor.core.data.local.storage.db.DatabaseHelper;
import app.sticker.util.PermissionUtils;
import app.sticker.util.StorageUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Home activity that handles clicks for its own views. Much of its state is static and shared with
 * the helper listener classes it builds from this instance.
 */
@SuppressLint("StaticFieldLeak")
public class FirstActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index into the circle ad list. onCreate reads it for the promo button's icon and name, and
     * promo taps read it to choose the link to open.
     */
    int adIndex = 0;
    /**
     * Set to this in onCreate before any other step reads it. It then serves as the context for
     * intents, toasts, the image switcher factory and the top ads adapter.
     */
    public static Activity currentActivity;

    /**
     * Opened for writing in onResume and closed in onPause, so it is only expected to be open
     * while the activity is in the foreground.
     */
    private SQLiteDatabase database;
    private DatabaseHelper databaseHelper;
    private DisplayImageOptions imageOptions;
    private LinearLayout topAdsLayout;
    private RecyclerView topAdsRecyclerView;
    private RelativeLayout snackBarLayout;

    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity. onResume schedules the slideshow on it, and onPause clears it.
     */
    private final Handler handler = new Handler();
    /**
     * Keeps onResume from posting a second slideshow run while one is pending. onPause resets it
     * to false when it removes the callbacks.
     */
    boolean slideScheduled = false;
    /**
     * Posted 4000 ms after a resume, and only when the configuration has app ads.
     */
    private final Runnable slideRunnable = new SlideshowRunnable(this);

    /**
     * Shows the current circle ad icon, swapping images with the scale-down and scale-up
     * animations set in onCreate.
     */
    ImageSwitcher promoImageSwitcher;
    private Animation promoScaleUp;
    private Animation promoScaleDown;
    TextView promoButtonText;
    private ImageView promoImageView;
    RelativeLayout promoLayout;
    LinearLayout moreAppsLayout;


    RelativeLayout adViewLayout;
    private AlertDialog updateDialog;
    /**
     * Only dismissed here, from the imgClose click, and only if it is not null and is showing.
     */
    Dialog promoDialog;
    private ImageView adImageView;

    /**
     * Static, so it keeps a reference to the most recently created activity's view. showNativeAd
     * hides it if any step throws.
     */
    private static RelativeLayout nativeAdLayout;

    /**
     * onClick reads it for the install-style ids and opens its package link only when both the
     * item and its package are non-null.
     */
    AdsResponse.AdsDetail featuredItem;

    /**
     * Feeds the horizontal top banner list. Each row shows one slider banner's image and name and
     * opens that banner's link when tapped.
     */
    class TopAdsAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final ArrayList<AdsResponse.AppAd> adItems;

        /**
         * Keeps the list passed in; it does not copy it, so later changes to that list show up on
         * the next bind.
         */
        TopAdsAdapter(Context context, ArrayList<AdsResponse.AppAd> adsList) {
            this.context = context;
            this.adItems = adsList;
        }

        class TopAdsViewHolder extends RecyclerView.ViewHolder {

            final ImageView icon;
            private final TextView name;
            private final RelativeLayout adLayout;

            TopAdsViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.imageAppIcon);
                name = itemView.findViewById(R.id.txtAppName);
                adLayout = itemView.findViewById(R.id.layoutAd);
            }
        }

        @Override
        public TopAdsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View rootView = LayoutInflater.from(context).inflate(R.layout.home_top_ads_adapter_item, parent, false);
            return new TopAdsViewHolder(rootView);
        }

        /**
         * Builds the image address by joining a fixed prefix with the item's banner name. The
         * image loads asynchronously with the activity's shared imageOptions. Load errors,
         * including out-of-memory, are swallowed, so the row still gets its name and click
         * handler.
         */
        void bindAd(TopAdsViewHolder holder, final int position) {
            String imageUrl = "http://media.example/" + adItems.get(position).getBanner();

            try {
                ImageLoader.getInstance().displayImage(imageUrl, holder.icon, imageOptions, new TopAdImageLoadingListener(this, holder));

            } catch (OutOfMemoryError ome) {

            } catch (Exception ex) {

            }

            holder.name.setText(adItems.get(position).getName());
            // The lambda keeps the position from bind time. It reads the link from adItems only
            // when the row is tapped.
            holder.adLayout.setOnClickListener(view -> LinkUtils.openAppLink(currentActivity, adItems.get(position).getLink()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAd((TopAdsViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return adItems.size();
        }
    }

    /**
     * Requires AdCache.adsResponse to be non-null, since every check dereferences it directly. It
     * copies the full-screen ad details into AdCache, shows the top list only when slider banners
     * exist, and rewrites the back ads list in place.
     */
    void populateAds() {

        if (AdCache.adsResponse.getAdsDetails() != null && AdCache.adsResponse.getAdsDetails().size() != 0)
            AdCache.fullScreenAd = AdCache.adsResponse.getAdsDetails();

        if (AdCache.adsResponse.getSliderBanners() != null && AdCache.adsResponse.getSliderBanners().size() != 0) {
            topAdsRecyclerView.setAdapter(new TopAdsAdapter(currentActivity, AdCache.adsResponse.getSliderBanners()));
            topAdsLayout.setVisibility(View.VISIBLE);
        }

        if (AdCache.adsResponse.getBackAds() != null && AdCache.adsResponse.getBackAds().size() != 0) {
            // Counts the real ads added since the last placeholder. A placeholder goes in only
            // when a fifth ad actually follows. For example, 9 back ads give the sort orders
            // 1,1,1,1,2,1,1,1,1,2,1, which is 11 items, while exactly 4 ads give no placeholder.
            int sincePlaceholder = 0;
            ArrayList<AdsResponse.AppAd> adsList = new ArrayList<>();
            // every fourth entry is followed by a placeholder item of sort order 2
            for (int i = 0; i < AdCache.adsResponse.getBackAds().size(); i++) {
                if (sincePlaceholder == 4) {
                    AdsResponse.AppAd ad = new AdsResponse.AppAd();
                    ad.setSortOrder(2);
                    adsList.add(ad);
                    sincePlaceholder = 0;
                }
                AdsResponse.AppAd backAd = AdCache.adsResponse.getBackAds().get(i);
                backAd.setSortOrder(1);
                adsList.add(backAd);
                sincePlaceholder += 1;
            }
            // Replaces the stored list with the padded one. A second pass over the same response
            // would count the placeholders as ads and set their sort order to 1.
            AdCache.adsResponse.setBackAds(adsList);
        }
    }

    /**
     * Offline path: reads the saved ads file line by line on the calling thread, which the
     * permissive StrictMode policy set in onCreate allows. It then parses the text with Gson into
     * AdCache.adsResponse.
     */
    void loadCachedAds() {

        String line;
        BufferedReader adsDataStream = null;

        try {

            adsDataStream = new BufferedReader(new FileReader(StorageUtils.getAdsDataFile(currentActivity)));
            StringBuilder responseStrBuilder = new StringBuilder();
            while ((line = adsDataStream.readLine()) != null) {
                responseStrBuilder.append(line).append("\n");
            }


            AdCache.adsResponse = new Gson().fromJson(responseStrBuilder.toString(), AdsResponse.class);

            // Gson gives null for an empty document. In that case only the ad image view is hidden
            // and the top list keeps its layout visibility.
            if (AdCache.adsResponse != null) {
                populateAds();
            } else {
                adViewLayout.setVisibility(View.GONE);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                topAdsLayout.setVisibility(View.GONE);
                adViewLayout.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                topAdsLayout.setVisibility(View.GONE);
                adViewLayout.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                topAdsLayout.setVisibility(View.GONE);
                adViewLayout.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        } finally {
            // Closes the reader on every path. A failure while closing is only printed.
            if (adsDataStream != null) {
                try {
                    adsDataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Edit modes the next screens can read from selectedEditMode. Only PHOTO_EDIT is assigned in
     * this activity.
     */
    public enum EditMode {
        PHOTO_EDIT,
        BLUR_3D,
        BLUR_SHAPE
    }

    /**
     * Static, so the value survives this activity and is visible to the screens it starts.
     */
    public static EditMode selectedEditMode;

    /**
     * Opens the album, usually behind an ad. Offline it always opens the album directly. Case 0
     * hands navigation to a listener built on this activity. Case 1, when full-screen ads exist,
     * starts an ad screen with request code 200, which onActivityResult turns into
     * ViewAlbumActivity. Without full-screen ads it opens the album straight away.
     */
    private void openAlbum() {
        if (NetworkUtils.isNetworkAvailable()) {
            switch (AdManager.adSourceIndex) {
                case 0:
                    AdManager.showAdMobInterstitial(new AlbumAdClosedNavigationListener(this));
                    break;

                case 1:
                    if (AdCache.fullScreenAd != null) {
                        // adScreenIndex picks one of three full-screen ad layouts. At 3 it is reset to 0
                        // before the increment below, so the sequence is 1, 2, 3, 1. When adScreenIndex
                        // is 0 no activity starts at all, and the tap only moves adScreenIndex to 1.
                        if (AdManager.adScreenIndex == 1) {
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 200), 200);
                        } else if (AdManager.adScreenIndex == 2) {
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 200), 200);
                        } else if (AdManager.adScreenIndex == 3) {
                            AdManager.adScreenIndex = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 200), 200);
                        }

                        AdManager.adScreenIndex++;
                    } else
                        startActivity(new Intent(currentActivity, ViewAlbumActivity.class));

                    break;

                case 2:
                    AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new FirstActivityAdListener(this));
                    break;

                default:
                    startActivity(new Intent(currentActivity, ViewAlbumActivity.class));
                    break;
            }

            // adSourceIndex steps 0, 1, 2 and then back to 0, so repeated album opens rotate through
            // the interstitial, the full-screen ad and the StartApp ad. It advances even when the
            // default branch ran, so an out-of-range value falls back to 0 on the next call.
            AdManager.adSourceIndex = AdManager.adSourceIndex + 1;

            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;

        } else {
            startActivity(new Intent(currentActivity, ViewAlbumActivity.class));
        }
    }

    /**
     * Same rotation as openAlbum, but it uses request code 100, and the fallbacks open
     * PicsSelectActivity. Both methods advance the same static adSourceIndex. For example, an
     * album tap at index 0 leaves it at 1, so the next editor tap takes the full-screen ad branch.
     */
    private void openPhotoEditor() {

        if (NetworkUtils.isNetworkAvailable()) {

            switch (AdManager.adSourceIndex) {
                case 0:
                    AdManager.showAdMobInterstitial(new AdClosedNavigationListener(this));
                    break;

                case 1:
                    if (AdCache.fullScreenAd != null) {
                        if (AdManager.adScreenIndex == 1) {
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                        } else if (AdManager.adScreenIndex == 2) {
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                        } else if (AdManager.adScreenIndex == 3) {
                            AdManager.adScreenIndex = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                        }

                        AdManager.adScreenIndex++;
                    } else
                        startActivity(new Intent(currentActivity, PicsSelectActivity.class));

                    break;

                case 2:
                    AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdHiddenNavigationListener(this));
                    break;

                default:
                    startActivity(new Intent(currentActivity, PicsSelectActivity.class));
                    break;
            }

            // Wraps at 3, so the source index cycles 0, 1, 2.
            AdManager.adSourceIndex = AdManager.adSourceIndex + 1;

            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;

        } else {
            startActivity(new Intent(currentActivity, PicsSelectActivity.class));
        }
    }

    /**
     * Offers the exit dialog only when the device is online and full-screen ad data has loaded.
     * Otherwise it finishes every activity in the task and then ends the process with System.exit.
     */
    @Override
    public void onBackPressed() {
        if (NetworkUtils.isNetworkAvailable() && AdCache.fullScreenAd != null) {
            new ExitDialog(this).showDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                finishAffinity();

            System.exit(0);
        }
    }


    /**
     * Order matters: the layout is set before any findViewById call, currentActivity is assigned
     * before the API call or cache read uses it, and topAdsLayout and adViewLayout are found
     * before loadCachedAds may hide them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // Permits disk and network work on the main thread. loadCachedAds depends on this, since
        // it reads the ads file synchronously here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());

        currentActivity = this;
        databaseHelper = new DatabaseHelper(this);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading_full);
        builder.showImageForEmptyUri(R.drawable.no_image_full);
        builder.showImageOnFail(R.drawable.no_image_full);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        // Shared display options for the top ads adapter: loading and failure placeholders, memory
        // and disk caching, EXIF orientation handling and 32-bit bitmaps.
        imageOptions = builder.build();

        promoScaleDown = AnimationUtils.loadAnimation(this, R.anim.promo_scale_down);
        promoScaleUp = AnimationUtils.loadAnimation(this, R.anim.promo_scale_up);

        topAdsLayout = findViewById(R.id.layoutAdTop);
        topAdsRecyclerView = findViewById(R.id.recyclerViewAdTop);
        topAdsRecyclerView.setLayoutManager(new LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.text_privacy).setOnClickListener(this);
        snackBarLayout = findViewById(R.id.relSnackBar);

        Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        adViewLayout = findViewById(R.id.llAdView);
        adImageView = findViewById(R.id.imgAd);
        adImageView.setOnClickListener(this);
        // The zoom-in and zoom-out each start the other when they end, through their listeners, so
        // the ad view animates in a continuous loop.
        adViewLayout.startAnimation(zoomInAnimation);
        zoomInAnimation.setAnimationListener(new FirstActivityZoomInListener(this, zoomOutAnimation));
        zoomOutAnimation.setAnimationListener(new FirstActivityZoomOutListener(this, zoomInAnimation));

        // Online, the configuration is requested asynchronously and handled by the callback class.
        // Offline, the cached file is parsed now, before the promo setup below reads AdCache.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        if (NetworkUtils.isNetworkAvailable()) {
            apiService.getHomeAdsData(currentActivity.getPackageName()).enqueue(new FirstActivityConfigCallback(this));
        } else {
            loadCachedAds();
        }

        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.linearStart).setOnClickListener(this);
        findViewById(R.id.linearAppHub).setOnClickListener(this);
        findViewById(R.id.linearMyAlbum).setOnClickListener(this);
        findViewById(R.id.btnPhotoEditor).setOnClickListener(this);
        findViewById(R.id.btnAppHub).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        findViewById(R.id.btnMyAlbum).setOnClickListener(this);
        findViewById(R.id.layoutPromo).setOnClickListener(this);


        moreAppsLayout = findViewById(R.id.llMoreApps);
        moreAppsLayout.setOnClickListener(this);

        promoLayout = findViewById(R.id.llPromo);
        promoLayout.setOnClickListener(this);

        promoButtonText = findViewById(R.id.promo_button_text);
        promoImageSwitcher = findViewById(R.id.promo_button_image);
        promoImageView = findViewById(R.id.imgPromoAd);

        nativeAdLayout = findViewById(R.id.nativeView);
        nativeAdLayout.setVisibility(View.VISIBLE);

        // The native slot is first made visible and then either starts a native ad load or is
        // hidden when offline.
        if (NetworkUtils.isNetworkAvailable())
            showNativeAd(true, false);
        else
            nativeAdLayout.setVisibility(View.GONE);

        // In the online case the enqueued request may not have finished yet. This check therefore
        // sees whatever AdCache.adsResponse already holds, such as a response stored by an earlier
        // run of this activity.
        if (AdCache.adsResponse != null) {
            if (AdCache.adsResponse.getCircleAds() != null && AdCache.adsResponse.getCircleAds().size() != 0) {

                // Each view the switcher creates is a circular image that fills the switcher and
                // is not clickable, so it does not take the tap itself.
                promoImageSwitcher.setFactory(() -> {

                    ContextThemeWrapper contextWrapper = new ContextThemeWrapper(currentActivity, null);
                    CircleImageView imageView = new CircleImageView(contextWrapper, null, 0);
                    imageView.setClickable(false);
                    imageView.setLayoutParams(new ImageSwitcher.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    return imageView;
                });

                String imageUrl = "http://media.example/" + AdCache.adsResponse.getCircleAds().get(adIndex).getIcon();

                try {
                    // The icon is loaded in the background through the image loader and shown when
                    // it arrives. Out-of-memory and other failures are caught so the rest of the
                    // screen still sets up.
                    ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            promoImageSwitcher.setImageDrawable(new BitmapDrawable(currentActivity.getResources(), loadedImage));
                        }
                    });
                } catch (OutOfMemoryError ome) {
                    ome.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                promoImageSwitcher.setOutAnimation(promoScaleDown);
                promoImageSwitcher.setInAnimation(promoScaleUp);
                // The promo button is labelled with the name of the same circle ad whose icon is
                // loading.
                promoButtonText.setText(AdCache.adsResponse.getCircleAds().get(adIndex).getName());

            } else {
                // With no circle ads, the promo block and image are hidden and the more-apps entry
                // is shown instead. The same happens when there is no configuration at all.
                promoLayout.setVisibility(View.GONE);
                promoImageView.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.VISIBLE);

                promoButtonText.setText(getString(R.string.more_apps));
            }


        } else {
            promoLayout.setVisibility(View.GONE);
            promoImageView.setVisibility(View.GONE);
            moreAppsLayout.setVisibility(View.VISIBLE);

            promoButtonText.setText(getString(R.string.more_apps));
        }

    }

    /**
     * Several ids share one branch, so the button and its surrounding layout behave the same way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPhotoEditor:
            case R.id.linearStart:
                // The editor opens only from the permission callback, so selecting the edit mode
                // and loading images happen only after storage access is granted.
                PermissionUtils.requestPermission(currentActivity, snackBarLayout,
                        getString(R.string.permission_read_external_storage_rationale), () -> {
                            selectedEditMode = EditMode.PHOTO_EDIT;
                            AppController.getInstance().loadImages();
                            openPhotoEditor();
                        });

                break;

            case R.id.btnMyAlbum:
            case R.id.linearMyAlbum:
                openAlbum();
                break;

            case R.id.btnAppHub:
            case R.id.linearAppHub:

                // Unlike the album and editor, the app hub has no path that opens it without an
                // ad. With no configuration or no full-screen ads it only shows a toast, and at
                // adScreenIndex 0 a tap just advances the counter.
                if (NetworkUtils.isNetworkAvailable()) {
                    if (AdCache.adsResponse != null && AdCache.fullScreenAd != null) {
                        if (AdManager.adScreenIndex == 1) {
                            // Request code 900 opens AppsHubActivity in onActivityResult. This
                            // branch advances AdManager.adScreenIndex but not adSourceIndex, so app-hub
                            // taps shift which full-screen layout the editor and album show next.
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 900), 900);
                        } else if (AdManager.adScreenIndex == 2) {
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 900), 900);
                        } else if (AdManager.adScreenIndex == 3) {
                            AdManager.adScreenIndex = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 900), 900);
                        }

                        AdManager.adScreenIndex++;
                    } else {
                        Toast.makeText(currentActivity, "Data Not Available !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(currentActivity, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.imgShare:
                LinkUtils.shareApp(currentActivity, getPackageName());
                break;

            case R.id.btnMoreApps:
            case R.id.llMoreApps:
            case R.id.llPromo:
            case R.id.layoutPromo:
                // Opens the link of the circle ad at adIndex when circle ads exist. Otherwise it
                // opens the general more-apps page. Offline it only shows a toast.
                if (NetworkUtils.isNetworkAvailable()) {
                    if (AdCache.adsResponse != null && AdCache.adsResponse.getCircleAds() != null && AdCache.adsResponse.getCircleAds().size() != 0)
                        LinkUtils.openAppLink(currentActivity, AdCache.adsResponse.getCircleAds().get(adIndex).getLink());
                    else
                        LinkUtils.openMoreApps(currentActivity);

                } else {
                    Toast.makeText(currentActivity, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnInstall:
            case R.id.llDialog:
            case R.id.txtAppName:
            case R.id.txtDescription:
            case R.id.imgAppIcon:
            case R.id.imgAppBanner:
                // Both the item and its package must be non-null before the link opens.
                if (featuredItem != null && featuredItem.getAppPackage() != null)
                    LinkUtils.openAppLink(currentActivity, featuredItem.getAppPackage());
                break;

            case R.id.imgAd:
                try {
                    // circleAdIndex is the index of the ad image currently shown. This click opens
                    // that index and then advances it, wrapping at the list size. Any failure,
                    // such as a missing response or an out-of-range index, is only printed.
                    LinkUtils.openAppLink(currentActivity, AdCache.adsResponse.getCircleAds().get(AdManager.circleAdIndex).getLink());
                    AdManager.circleAdIndex++;
                    if (AdManager.circleAdIndex == AdCache.adsResponse.getCircleAds().size())
                        AdManager.circleAdIndex = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            // Nested checks keep dismiss from running on a null or hidden dialog.
            case R.id.imgClose:
                if (promoDialog != null)
                    if (promoDialog.isShowing())
                        promoDialog.dismiss();
                break;

            // Uses only the first privacy policy entry, and only when its text is non-empty. It
            // opens that value as a URI with a view intent.
            case R.id.text_privacy:
                if (NetworkUtils.isNetworkAvailable()) {
                    if (AdCache.adsResponse != null && AdCache.adsResponse.getPrivacyPolicies() != null && AdCache.adsResponse.getPrivacyPolicies().size() != 0 && !TextUtils.isEmpty(AdCache.adsResponse.getPrivacyPolicies().get(0).getPolicy()))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdCache.adsResponse.getPrivacyPolicies().get(0).getPolicy())));
                    else
                        Toast.makeText(this, "Privacy Policy Not Available Right Now", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();

                break;
        }
    }

    /**
     * Advances circleAdIndex before showing, so each resume shows the next icon. Example with 3
     * ads: index 2 becomes 3, which is at least the size, so it resets and ad 0 is shown. Using >=
     * also resets an index left past the end when the list has shrunk. The caller must ensure the
     * response and its circle ads are non-null.
     */
    private void showNextAd() {

        AdManager.circleAdIndex++;

        if (AdManager.circleAdIndex >= AdCache.adsResponse.getCircleAds().size()) {
            AdManager.circleAdIndex = 0;
        }

        adViewLayout.setVisibility(View.VISIBLE);

        String imageUrl = "http://media.example/" + AdCache.adsResponse.getCircleAds().get(AdManager.circleAdIndex).getIcon();
        // Glide is given the application context, so the load is tied to the application rather
        // than to this activity.
        Glide.with(getApplicationContext()).load(imageUrl).into(adImageView);
    }


    /**
     * Builds a two-button update prompt. Update closes the dialog and opens this app's own package
     * link, and No Thanks only closes it.
     */
    private void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_title);
        builder.setMessage(getResources().getString(R.string.getUpdateData));
        builder.setPositiveButton("Update", (dialog, which) -> {

            if (updateDialog != null) {
                updateDialog.dismiss();
            }

            LinkUtils.openAppLink(currentActivity, getPackageName());
        });

        builder.setNegativeButton("No Thanks", (dialog, which) -> {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        });

        try {

            updateDialog = builder.create();
            // The flag is set only inside the posted block, after show has been called.
            runOnUiThread(() -> {
                if (updateDialog != null) {
                    updateDialog.show();
                    AppFlags.updateDialogShown = true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online with a configuration, this advances the ad image, or hides it when there are no
     * circle ads, and schedules the slideshow. Every other case hides the ad image. If
     * getCircleAds() returns null, the exception is swallowed and the slideshow is not scheduled
     * on this resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (NetworkUtils.isNetworkAvailable()) {
                if (AdCache.adsResponse != null) {
                    if (AdCache.adsResponse.getCircleAds().size() != 0) {
                        showNextAd();
                    } else {
                        adViewLayout.setVisibility(View.GONE);
                    }

                    if (!slideScheduled) {
                        if (AdCache.adsResponse != null && AdCache.adsResponse.getAppAds() != null && AdCache.adsResponse.getAppAds().size() != 0) {
                            // Clears this handler's pending posts, not just the slideshow, before
                            // posting the single run.
                            handler.removeCallbacks(slideRunnable);
                            handler.removeCallbacksAndMessages(null);


                            slideScheduled = true;
                            handler.postDelayed(slideRunnable, 4000);
                        }
                    }
                } else {
                    adViewLayout.setVisibility(View.GONE);
                }
            } else {
                adViewLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }


        // Re-open the database for read/write access
        try {
            // Reopened on every resume because onPause closes it. A failure leaves the field as it
            // was.
            database = databaseHelper.getWritableDatabase();
        } catch (Exception ignored) {
        }


        // Update prompt
        try {

            // Reads the flag from the intent that started this activity, so the prompt depends on
            // how the activity was launched.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean updateAvailable = bundle.getBoolean("isUpdateAvailable", false);
                // AppFlags.updateDialogShown is set once the dialog is shown, so the update prompt appears
                // at most once while that static flag stays true.
                if (updateAvailable && !AppFlags.updateDialogShown) {
                    showUpdateDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Cancels the slideshow and clears slideScheduled only when app ads exist, which matches the
     * condition onResume used to schedule it. It then closes the database if it is open.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (AdCache.adsResponse != null && AdCache.adsResponse.getAppAds() != null && AdCache.adsResponse.getAppAds().size() != 0) {
            handler.removeCallbacks(slideRunnable);
            handler.removeCallbacksAndMessages(null);
            slideScheduled = false;
        }

        if (database != null && database.isOpen())
            database.close();
    }

    /**
     * Maps each request code from a full-screen ad screen to its destination: 100 to the photo
     * picker, 900 to the app hub and 200 to the album. resultCode is not checked, so the
     * destination opens however the ad screen closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            startActivity(new Intent(currentActivity, PicsSelectActivity.class));
        }

        if (requestCode == 900) {
            startActivity(new Intent(currentActivity, AppsHubActivity.class));
        }

        if (requestCode == 200) {
            startActivity(new Intent(currentActivity, ViewAlbumActivity.class));
        }
    }


    /**
     * Gives the slot a white fill with a 2-pixel border. When isLoaded is true it starts a native
     * ad load with a listener built on this activity. Otherwise it clears the background and adds
     * an AdMob banner when isAdmob is true, or a StartApp banner when it is false. Any exception
     * hides the slot.
     */
    void showNativeAd(boolean isLoaded, boolean isAdmob) {
        try {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.WHITE);
            shape.setStroke(2, 0xff4267b2);

            nativeAdLayout.setBackground(shape);

            if (isLoaded)
                AdManager.loadNativeAd(this, nativeAdLayout, new NativeAdLoadListener(this));
            else if (isAdmob) {
                nativeAdLayout.setBackground(null);
                nativeAdLayout.addView(AdManager.loadAdMobBanner(this, new AdmobBannerListener(this)));
            } else {
                nativeAdLayout.setBackground(null);
                nativeAdLayout.addView(AdManager.createStartAppBanner(this, new BannerAdListener(this)));
            }
        } catch (Exception e) {
            nativeAdLayout.setVisibility(View.GONE);
        }
    }
}
