/*
 * Runs the share screen. onCreate wires the share buttons, the round-robin circle ad banner and
 * the more-apps list, and every click goes through one onClick switch on the view id. Ad data
 * comes from the static AdCache.adsResponse. The banner position lives in the static
 * AdManager.circleAdIndex, which both showNextAd and the banner click advance. Each onResume moves
 * the banner to the next circle ad, onStart adds a native banner view when the network is up, and
 * onStop empties that container again.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AdsResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CustomToast;

import app.sticker.network.NetworkUtils;
import app.sticker.util.AdCache;
import app.utils.LinkUtils;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import app.widget.recycler.decoration.SpacingDecoration;

/**
 * Share screen for the mirror editor's result. Shows share options
 * (Facebook, Instagram, WhatsApp), a rotating ad banner and a
 * "more apps" list filled from {@link AdCache}.
 */
public class MirrorSaveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The bitmap forwarded to the share targets. It is never assigned and stays null.
     */
    private final Bitmap shareBitmap = null;

    /**
     * Target of the install, banner, icon, name and description clicks, which open its package
     * only when it and its package are non-null.
     */
    private AdsResponse.AdsDetail appAd;
    /**
     * Built once in onCreate before the adapter is set, and read by every row of MirrorSaveAdapter
     * when it binds its image.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Closed only by the close view's click, and only when non-null and showing.
     */
    private Dialog dialog;
    /**
     * Hosts the native ad view.
     */
    private RelativeLayout nativeAdContainer;
    /**
     * Self-reference, used by the RecyclerView adapter.
     */
    MirrorSaveActivity activity;
    /** Image of the rotating ad banner. */
    private ImageView adImageView;
    /** Container of the rotating ad banner. */
    RelativeLayout adLayout;

    @Override
    public void onBackPressed() {
        // Finishing before overridePendingTransition lets the right-slide animation apply to this
        // closing; super.onBackPressed then runs on an activity that is already finishing.
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Set only by the Instagram branch when its package scan finds a matching activity.
        boolean installed = false;
        switch (view.getId()) {
            case R.id.btnFacebook://facebook
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // Pinning the package makes the intent resolve only to that app; when the app is
                // absent, startActivity throws ActivityNotFoundException, and the catch turns that
                // into a toast.
                intent.setPackage("com.facebook.katana");
                intent.putExtra(Intent.EXTRA_TEXT, "Hey Friends see this amazing app for photo editing mazic. Download this amazing app and have fun with your pic : \n\n"+ "https://play.google.com/store/apps/details?id=com.syneno.selfiecameraexpert.fotoblur.jd3");
                intent.putExtra(Intent.EXTRA_STREAM, insertBitmapToUri(activity, shareBitmap));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.show(activity, "Facebook App is not installed.");
                }
                break;
            case R.id.btnInstagram://instagram
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, insertBitmapToUri(activity, shareBitmap));
                intent.setPackage("com.instagram.android");
                // The intent is only started when a matching Instagram activity resolves, so no
                // ActivityNotFoundException handling is needed here.
                for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    // The first resolved activity whose package starts with the pinned name
                    // becomes the explicit class, so startActivity targets exactly that activity.
                    if (info.activityInfo.packageName.startsWith("com.instagram.android")) {
                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        installed = true;
                        break;
                    }
                }
                if (installed) {
                    activity.startActivity(intent);
                    break;
                }
                CustomToast.show(activity, "Instagram App is not installed");
                break;
            case R.id.btnInstall:
            case R.id.imgAppBanner:
            case R.id.imgAppIcon:
            case R.id.llDialog:
            case R.id.txtAppName:
            case R.id.txtDescription:
                // Shared by the whole dialog group of views; a null appAd, or one without a
                // package, makes the click do nothing.
                if (appAd != null && appAd.getAppPackage() != null) {
                    LinkUtils.openLink(activity,appAd.getAppPackage());
                    return;
                }
                return;
            case R.id.btnWhatsApp://whatsapp
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, "Hey Friends see this amazing app for photo editing mazic. Download this amazing app and have fun with your pic : \n\n"+ "https://play.google.com/store/apps/details?id=com.syneno.selfiecameraexpert.fotoblur.jd3");
                intent.putExtra(Intent.EXTRA_STREAM, insertBitmapToUri(activity, shareBitmap));
                try {
                    activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    CustomToast.show(activity, "Whatsapp App is not installed.");
                    return;
                }
            case R.id.imgAd:
                try {
                    // Opens the ad at circleAdIndex, which is the one showNextAd last displayed,
                    // then advances the shared index; e.g. with three circle ads and index 2, ad 2
                    // opens and the index goes to 3, then wraps to 0.
                    LinkUtils.openLink(activity, AdCache.adsResponse.getCircleAds().get(AdManager.circleAdIndex).getLink());
                    AdManager.circleAdIndex++;
                    if (AdManager.circleAdIndex == AdCache.adsResponse.getCircleAds().size()) {
                        AdManager.circleAdIndex = 0;
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any failure while reading the cached ads, such as a null response or an
                    // index past the list, is printed and the click is ignored.
                    e.printStackTrace();
                    return;
                }
            case R.id.imgClose:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Advances the round-robin ad index, wrapping at the end of the list,
     * and shows that ad's icon in the banner.
     */
    private void showNextAd() {
        // Advancing before reading makes each call show the next ad; e.g. with two ads and index
        // 1, the index goes to 2, wraps to 0, and ad 0 is shown. Callers must ensure the list is
        // non-empty, as onResume does.
        AdManager.circleAdIndex++;
        if (AdManager.circleAdIndex >= AdCache.adsResponse.getCircleAds().size()) {
            AdManager.circleAdIndex = 0;
        }
        // Made visible before the icon lookup, so a failing lookup leaves the banner visible with
        // whatever image it held.
        adLayout.setVisibility(View.VISIBLE);
        String icon = AdCache.adsResponse.getCircleAds().get(AdManager.circleAdIndex).getIcon();
        // Glide loads the icon by appending its name to a fixed media host prefix, tied to the
        // application context rather than to this activity.
        Glide.with(getApplicationContext()).load("http://media.example/" + icon).into(adImageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The coloured status bar needs API 21 or later, and the flag lets the window draw the bar
        // background so that setStatusBarColor takes effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_mirror_save);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be set before the code below passes activity to the layout manager and the adapter.
        activity = this;
        // Rows show img_loading while fetching and no_image for empty URIs or failures; images are
        // cached in memory and on disk, rotated by EXIF data and decoded as ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);

        imageOptions = builder.build();
        Button shareOnFacebook = findViewById(R.id.btnFacebook);
        Button shareOnInstagram = findViewById(R.id.btnInstagram);
        Button shareOnWhatsApp = findViewById(R.id.btnWhatsApp);
        shareOnFacebook.setOnClickListener(this);
        shareOnInstagram.setOnClickListener(this);
        shareOnWhatsApp.setOnClickListener(this);
        adLayout = findViewById(R.id.llAdView);
        adImageView = findViewById(R.id.imgAd);
        adImageView.setOnClickListener(this);
        // The two zoom animations start each other in turn on the ad banner.
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        // Only the zoom-in is started directly; its listener is attached right after, which is
        // still before its first run can end.
        adLayout.startAnimation(zoomInAnimation);
        zoomOutAnimation.setAnimationListener(new MirrorSaveZoomOutListener(this, zoomInAnimation));
        zoomInAnimation.setAnimationListener(new MirrorSaveZoomInListener(this, zoomOutAnimation));
        LinearLayout adLayoutContainer = findViewById(R.id.layoutAd);
        RecyclerView moreAppsList = findViewById(R.id.recyclerViewAd);
        moreAppsList.setNestedScrollingEnabled(false);
        moreAppsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // A failure while adding the spacing decoration is ignored, and the list then shows
        // without spacing.
        try {
            SpacingDecoration itemDecoration = new SpacingDecoration();
            itemDecoration.setSpacing(5);
            moreAppsList.addItemDecoration(itemDecoration);
        } catch (Exception ex) {
        }
        // Hidden up front so the container appears only once a non-empty app-ads list has been
        // bound.
        adLayoutContainer.setVisibility(View.GONE);
        try {
            // A null response, a null list or an empty list all keep the container hidden; any
            // exception, e.g. from building the adapter, does the same in the catch.
            if (AdCache.adsResponse == null || AdCache.adsResponse.getAppAds() == null || AdCache.adsResponse.getAppAds().size() == 0) {
                adLayoutContainer.setVisibility(View.GONE);
            } else {
                // The adapter holds AdCache's own list, not a copy.
                moreAppsList.setAdapter(new MirrorSaveAdapter(activity, AdCache.adsResponse.getAppAds()));
                adLayoutContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            adLayoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled, and it goes through onBackPressed to get the same
        // slide animation; other items return false so they can be handled elsewhere.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    private void showNativeAd(boolean force, boolean override) {
        try {
            // Made visible before the view is added; if creating or adding the banner throws, the
            // container is hidden again.
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAdContainer.addView(AdManager.createStartAppBanner(activity));
        } catch (Exception ex) {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A null response hides the banner, while a null circle-ads list throws and is
            // swallowed, leaving the banner as it was; otherwise every resume advances to the next
            // ad.
            if (AdCache.adsResponse == null || AdCache.adsResponse.getCircleAds().size() == 0) {
                adLayout.setVisibility(View.GONE);
            } else {
                showNextAd();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Assigned here rather than in onCreate; showNativeAd and onStop rely on this
            // assignment.
            nativeAdContainer = findViewById(R.id.nativeView);
            nativeAdContainer.setVisibility(View.VISIBLE);
            if (NetworkUtils.isNetworkAvailable()) {
                showNativeAd(true, false);
            } else {
                nativeAdContainer.setVisibility(View.GONE);
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Pairs with the add in onStart, so a stop and start cycle leaves one banner instead
            // of stacking a new one each time.
            nativeAdContainer.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    /**
     * Compresses the bitmap to JPEG (the bytes are discarded), inserts it
     * into the MediaStore images collection and returns the resulting
     * content URI. Used as the EXTRA_STREAM payload for the share intents.
     */
    private Uri insertBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Each call inserts a new image titled "Title" into the shared media store and parses the
        // URI string that is returned.
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null));
    }

    /**
     * RecyclerView adapter for the "more apps" list.
     *
     * Inflates save_ads_adapter_item per entry and binds its banner, name and click.
     */
    class MirrorSaveAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final ArrayList<AdsResponse.AppAd> items;

        /**
         * ViewHolder for one ad card. Pre-resolves references to the
         * three sub-views bound by {@link #bindAdItem}.
         */
        class MirrorSaveAdViewHolder extends RecyclerView.ViewHolder {
            final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout itemLayout;

            MirrorSaveAdViewHolder(View view) {
                super(view);
                // Looked up inside the row view, so layoutAd here is the row's own container, not
                // the activity's view with the same id.
                iconView = view.findViewById(R.id.imageAppIcon);
                nameView = view.findViewById(R.id.txtAppName);
                itemLayout = view.findViewById(R.id.layoutAd);
            }
        }

        MirrorSaveAdapter(Context context, ArrayList<AdsResponse.AppAd> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Loads the ad's banner into the icon view, sets its name and
         * opens the ad's link on click.
         */
        void bindAdItem(MirrorSaveAdViewHolder holder, int position) {
            try {
                // The banner path is appended to the fixed media host prefix and loaded with the
                // activity's imageOptions; out-of-memory and other errors are swallowed so that
                // the name and click still get bound.
                ImageLoader.getInstance().displayImage("http://media.example/" + items.get(position).getBanner(), holder.iconView, imageOptions, new MirrorSaveImageLoadListener(this, holder));
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }
            holder.nameView.setText(items.get(position).getName());
            // The lambda captures the position at bind time; a recycled holder is bound again and
            // gets a new listener for its new position.
            holder.itemLayout.setOnClickListener(view -> LinkUtils.openLink(MirrorSaveActivity.this.activity, items.get(position).getLink()));
        }

        @Override
        public MirrorSaveAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, RecyclerView adds the row itself, and the parent supplies
            // only the layout params.
            return new MirrorSaveAdViewHolder(LayoutInflater.from(context).inflate(R.layout.save_ads_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates MirrorSaveAdViewHolder.
            bindAdItem((MirrorSaveAdViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
