/*
 * Photo picker made of an album list and a three-column image grid. Tapping an image opens the
 * crop screen; a successful crop is compressed into BitmapUtils.sourceBitmap, then
 * CutPasteActivity takes over and this screen closes. When the network is up, a banner is loaded
 * into adContainer, and loadAd's flags choose which network to try. The image grid refreshes when
 * an album is tapped and when the screen resumes after a pause.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ImageModel;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;
import app.adapters.CategoryAdapter;
import app.adapters.ImageGridAdapter;
import app.sticker.network.NetworkUtils;
import app.sticker.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

public class PicsSelectActivity extends BaseActivity {

    private AppController appController;
    private RecyclerView albumRecycler, imageRecycler;
    private Toolbar toolbar;
    private CategoryAdapter albumAdapter;
    private PicsSelectActivity activity;
    private ImageGridAdapter imageAdapter;
    private RelativeLayout adContainer;
    /**
     * Set in onPause so that onResume refreshes the grid only on a return, not on the first resume
     * after onCreate.
     */
    private boolean wasPaused = false;


    /**
     * Both adapters must already exist, so this runs after setupRecyclerViews.
     */
    private void setupAdapterCallbacks() {
        albumAdapter.setOnItemClickListener((view, item) -> imageAdapter.refresh());
        imageAdapter.setOnItemClickListener((view, item) -> {
            // the edit mode does not change how the image is cropped
            FirstActivity.selectedEditMode.ordinal();
            CropImage.ActivityBuilder builder = CropImage.activity(Uri.parse("file://" + ((ImageModel) item).getImagePath()));
            builder.setGuidelines(CropImageView.Guidelines.ON);
            builder.start(activity);
        });
    }

    private void findViews() {
        albumRecycler = findViewById(R.id.rvAlbum);
        imageRecycler = findViewById(R.id.rvImageAlbum);
        toolbar = findViewById(R.id.toolbar);
    }

    private void setupRecyclerViews() {
        setSupportActionBar(toolbar);
        albumAdapter = new CategoryAdapter(this);
        imageAdapter = new ImageGridAdapter(this);
        albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setAdapter(albumAdapter);
        imageRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only crop results are handled here; any other request code is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            // A cancelled crop leaves the user on this screen.
            if (resultCode == RESULT_OK) {
                Uri resultUri = cropResult.getUri();
                try {
                    if (resultUri.getPath() != null) {
                        // Compressor compresses the cropped file into a Bitmap. backupImage is
                        // assigned the same Bitmap object as sourceBitmap, not a copy.
                        BitmapUtils.sourceBitmap = new Compressor(activity).compressToBitmap(new File(resultUri.getPath()));
                        BitmapUtils.backupImage = BitmapUtils.sourceBitmap;
                        startActivity(new Intent(activity, CutPasteActivity.class));
                        // finish() removes the picker, so going back from CutPasteActivity does
                        // not return here.
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
                        // If the URI has no path, the error toast is shown and the picker closes.
                        finish();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IO failure the error toast is shown, but the picker stays open for
                    // another pick.
                    Toast.makeText(activity, getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // reload is called on the shared AppController before the default handling closes the
        // screen.
        appController.reload();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_select_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appController = AppController.getInstance();
        activity = this;
        // Order matters: views are found first, then the adapters are built, then their callbacks
        // are attached.
        findViews();
        setupRecyclerViews();
        setupAdapterCallbacks();

        // Looked up before loadAd, which adds the banner into it.
        adContainer = findViewById(R.id.adView);

        // When offline, no banner is requested and adContainer stays empty.
        if (NetworkUtils.isNetworkAvailable()) {
            // Only the Facebook flag is set on this first attempt; the other flags are for later
            // calls.
            loadAd(true, false, false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow.
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, so it also triggers the AppController reload.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            wasPaused = false;
            imageAdapter.refresh();
        }
    }

    /**
     * Ad fallback chain: the Facebook banner first, the AdMob banner after its failure, then a
     * StartApp banner. If adding a view throws, the container is hidden.
     */
    void loadAd(boolean facebookBanner, boolean adMobBanner, boolean startAppBanner) {
        try {
            // Only the first true flag is acted on, in the order Facebook, AdMob, StartApp. If all
            // flags are false, nothing is added.
            if (facebookBanner) {
                adContainer.addView(AdManager.loadFacebookBanner(this, new PicsSelectFacebookBannerListener(this)));
            } else if (adMobBanner) {
                adContainer.addView(AdManager.loadAdMobBanner(this, new PicsSelectAdMobBannerListener(this)));
            } else if (startAppBanner) {
                adContainer.addView(AdManager.createStartAppBanner(this));
            }

        } catch (Exception e) {
            // Any exception while creating or adding the banner hides the whole container.
            adContainer.setVisibility(View.GONE);
        }
    }


}
