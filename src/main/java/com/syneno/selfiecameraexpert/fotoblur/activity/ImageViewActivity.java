/*
 * Shows a saved picture and lets the user share it. When launched with fromFrames, it decodes one
 * file into a plain ImageView; otherwise it pages through AlbumFragment.sharedImages, and
 * imagePath follows the selected page. onResume rebuilds the pager adapter and returns to
 * currentPosition, which is saved with imagePath when the activity's state is saved. The bottom
 * buttons send the file at imagePath through a FileProvider or a file URI, either to one named app
 * if it is installed or to the system chooser. A StartApp banner is added on start only in
 * portrait with a network connection, and it is removed on stop.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ImageData;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.ExtendedViewPager;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.AlbumImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.RequestBuilder;

import app.sticker.ui.AlbumFragment;
import app.sticker.network.NetworkUtils;

import java.io.File;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; it is set from the launch extras, from page changes
     * and from saved state.
     */
    private static int currentPosition;
    private RelativeLayout adContainer;
    private ImageViewActivity activity;
    private ExtendedViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * shareColor holds a color resource id, not a color value; screenWidth sets the decode size
     * for GIF pages.
     */
    private int shareColor, screenWidth, orientation;
    /**
     * True when the launch names a single file rather than an album position; it also makes
     * getCount return 1.
     */
    private boolean fromFrames;
    /**
     * The file that every share action sends; it must be non-null before any share button is
     * tapped.
     */
    private String imagePath;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        // Width in pixels, used for both sides of the GIF override size.
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        viewPager = findViewById(R.id.view_pager_album);
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                fromFrames = bundle.getBoolean("fromFrames", false);
                imagePath = bundle.getString("imgFilePath");
                shareColor = bundle.getInt("shareColor", R.color.color_theme_album);
                orientation = bundle.getInt("orientation", 0);
                if (fromFrames) {
                    viewPager.setVisibility(View.GONE);
                    // decodeFile returns null for a missing or unreadable file, which leaves the
                    // view empty.
                    Bitmap imgBitmap = BitmapFactory.decodeFile(imagePath);
                    ImageView imageView = findViewById(R.id.ivimg);
                    imageView.setImageBitmap(imgBitmap);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    // Example: mPosition 3 makes imagePath the path of sharedImages entry 3, and
                    // onResume then selects page 3.
                    currentPosition = bundle.getInt("mPosition", 0);
                    if (AlbumFragment.sharedImages != null) {
                        ImageData imageData = AlbumFragment.sharedImages.get(currentPosition);
                        imagePath = imageData.getPath();
                    }
                    // The page shown is the one shared, and the one shown again on resume.
                    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            currentPosition = position;
                            imagePath = AlbumFragment.sharedImages.get(position).getPath();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // A failure here is only logged; fields keep whatever was set before it, so imagePath
            // may still be null.
            e.printStackTrace();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        // A recreated activity takes the path and position from its saved state, but only when
        // that state has a chooser_type entry.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                imagePath = savedInstanceState.getString("imgFilePath");
                currentPosition = savedInstanceState.getInt("currentPosition");
            }
        }
        // Below API 23 only the theme-less getColor(int) exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById(R.id.llBottom).setBackgroundColor(getResources().getColor(shareColor));
        } else {
            findViewById(R.id.llBottom).setBackgroundColor(getResources().getColor(shareColor, null));
        }
    }

    @Override
    public void onClick(View view) {
        // Three buttons each target one app through shareToApp; imgShare instead opens the general
        // chooser with promo text and this package's store link.
        switch (view.getId()) {
            case R.id.imgWhatsApp:
                shareToApp("com.whatsapp", "Whatsapp");
                break;
            case R.id.imgFacebook:
                shareToApp("com.facebook.katana", "Facebook");
                break;
            case R.id.imgInstagram:
                shareToApp("com.instagram.android", "Instagram");
                break;
            case R.id.imgShare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                String title = getResources().getString(R.string.app_name);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this small but powerful photo editing application and create some mesmerising photo with '" + title + "' at\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                Uri imageUri;
                // From API 24 a raw file URI can't be handed to another app, so the file goes
                // through this package's FileProvider with a read grant; older versions send the
                // file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // imagePath must be set; after a fromFrames=false launch it is the path of the
                    // page being viewed.
                    imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(new File(imagePath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, "Share Via"));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_album, menu);
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The adapter is rebuilt here too, and it shows the currentPosition that onCreate
            // restored.
            if (savedInstanceState.containsKey("chooser_type")) {
                imagePath = savedInstanceState.getString("imgFilePath");
                pagerAdapter = new ImagePagerAdapter(getApplicationContext());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume so the pager picks up changes to sharedImages,
        // then shows the page last shown.
        pagerAdapter = new ImagePagerAdapter(getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // imgFilePath is read back in onCreate and in onRestoreInstanceState; currentPosition is
        // read back only in onCreate.
        savedInstanceState.putString("imgFilePath", imagePath);
        savedInstanceState.putInt("currentPosition", currentPosition);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            adContainer = findViewById(R.id.adView);
            // The banner is shown only when the requested orientation is portrait and a network is
            // available; otherwise the container is emptied and set to GONE so it takes no space.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (NetworkUtils.isNetworkAvailable()) {
                    showAd(true);
                } else {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            } else {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The banner is removed on every stop so that onStart, which adds a new one, doesn't
            // stack banners across restarts.
            adContainer.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the same stream intent as imgShare but without text. It is routed to packageName only
     * when that package is installed; otherwise the user gets only a toast naming appName.
     */
    private void shareToApp(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(new File(imagePath));
        }
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        // Setting the package limits the chooser to that app's share targets.
        if (isAppInstalled(packageName, this)) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Image"));
        } else
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
    }

    /**
     * If building or adding the banner throws, the container is hidden instead.
     */
    private void showAd(boolean showAnim) {
        try {
            adContainer.addView(AdManager.createStartAppBanner(activity));
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * getPackageInfo serves as an existence check: it throws NameNotFoundException for an absent
     * package, and that maps to false.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds one page per entry of AlbumFragment.sharedImages, loading GIF paths as animated GIFs
     * and all others as bitmaps through ImagePagerBitmapTarget. onResume and
     * onRestoreInstanceState each create a new instance.
     */
    class ImagePagerAdapter extends PagerAdapter {
        /**
         * Holds the page inflated most recently; each call to instantiateItem overwrites it.
         */
        private View currentView;
        private LayoutInflater inflater;

        ImagePagerAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (fromFrames) {
                return 1;
            }
            // A null list gives an empty pager.
            return AlbumFragment.sharedImages != null ? AlbumFragment.sharedImages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            currentView = inflater.inflate(R.layout.album_pager_item, container, false);
            RelativeLayout mainView = currentView.findViewById(R.id.mainView);
            // The AlbumImageView is created in code and added to the inflated page's mainView,
            // which it fills.
            ImageView imageView = new AlbumImageView(getBaseContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainView.addView(imageView);
            if (AlbumFragment.sharedImages != null) {
                ImageData imageData = AlbumFragment.sharedImages.get(position);
                String path = imageData.getPath();
                // The GIF branch is chosen by substring, so any path containing .gif anywhere
                // takes it.
                if (path.contains(".gif")) {
                    RequestBuilder<GifDrawable> requestGif = Glide
                            .with(getApplicationContext())
                            .asGif();
                    // GIFs load from a file URI, while the bitmap branch below loads from the
                    // plain path string.
                    requestGif.load(Uri.fromFile(new File(path)));

                    // Example: on a screen 1080 px wide, the GIF is decoded for a 1080 by 1080
                    // target.
                    requestGif.apply(new RequestOptions()
                            .override(screenWidth, screenWidth));
                    requestGif.into(imageView);
                } else {
                    RequestBuilder<Bitmap> requestImage = Glide
                            .with(getApplicationContext())
                            .asBitmap();
                    requestImage.load(path);
                    requestImage.into(new ImagePagerBitmapTarget(this, imageView));
                }
            }
            // The page must be added to the container and also returned, because isViewFromObject
            // matches the returned object against the view by identity.
            container.addView(currentView);
            return currentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of album_pager_item to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on a data change instead
            // of reusing them.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
