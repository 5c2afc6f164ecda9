/*
 * Final editing screen: it shows the image held in BitmapUtils.currentBitmap, lets the user pick
 * an effect category and then an effect, and writes the result to storage. Each filter is applied
 * on a transparent ImageGLSurfaceView, and the result bitmap from that view is shown in
 * touchImageView; a second transparent GL view is handed to the effect list adapters. A vertical
 * seek bar, or a drag over the snack-bar area, sets the filter intensity. Saving copies the
 * photoView bitmap, and when onSaveComplete fires, an interstitial from a rotating ad source may
 * run before ImageViewActivity opens with the saved path.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CustomRelativeLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.adapters.EffectAdapter;
import app.adapters.EffectsAdapter;
import app.listeners.EffectCallbacks;
import app.sticker.display.DisplayUtils;
import app.sticker.network.NetworkUtils;
import app.sticker.ui.EffectFragment;
import app.sticker.util.AdCache;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;
import app.utils.FilterConfigs;
import lib.photo.editor.core.common.util.ImageSaver;
import app.sticker.util.StorageUtils;

import java.io.File;

import org.wysaid.view.ImageGLSurfaceView;

public class PhotoSaveActivity extends AppCompatActivity implements View.OnClickListener, ImageSaver.SaveListener {
    private LinearLayout adjustOpacityLayout;
    private Bitmap originalBitmap;
    private VerticalSeekBar adjustSeekBar;
    /**
     * Last applied intensity in seek-bar units, where the bar runs 0..250; it is reset to 125
     * whenever a real effect is picked.
     */
    private int opacity = 250;
    /**
     * Set to this in onCreate and used as the Context for the save toast and the quit dialog.
     */
    private PhotoSaveActivity activity;
    private RecyclerView effectRecycler;
    private ImageGLSurfaceView effectGlSurfaceView;
    private ImageGLSurfaceView glSurfaceView;
    private RecyclerView effectSubRecycler;

    private ProgressBar progressBar;
    private LinearLayout effectLayout, effectSubLayout;
    private LinearLayoutManager effectSubLayoutManager;
    private EffectCallbacks.EffectSelectListener categoryListener, effectListener;
    /**
     * Used by the snack-bar touch handler to turn a touch Y position into seek-bar progress.
     */
    private int screenHeight;
    private CustomRelativeLayout photoView;
    private ImageView touchImageView;

    /**
     * Positions in the effect sub list and in the category list. Category 0 means no effect, and
     * showEffectList resets both when either one is 0.
     */
    private int selectedEffectIndex;
    private int selectedCategory;
    private LinearLayoutManager effectLayoutManager;
    /**
     * Filter config string last sent to glSurfaceView; it is set back to empty when category 0 or
     * effect 0 is chosen.
     */
    private String currentFilter = "";
    /**
     * Starts as the incoming image path and is later overwritten with the saved file path, which
     * is passed to ImageViewActivity.
     */
    private String imagePath = "";

    /**
     * Blocks a second save while one is running. It is cleared when the save throws, or 2000 ms
     * after the viewer opens.
     */
    private boolean isSaving;

    /**
     * Applies currentFilter at an intensity of opacity/100 and shows the result. For example,
     * progress 125 gives 1.25, and 0 is raised to 1 so the ratio becomes 0.01 instead of zero. The
     * filter work is posted to the view, the result bitmap arrives in a callback, and the display
     * update is moved to the UI thread.
     */
    final void applyOpacity(int opacity) {
        if (opacity == 0) {
            opacity = 1;
        }
        float ratio = opacity / 100f;

        this.opacity  = opacity;

        // The GL view must stay transparent because touchImageView is what the user sees, so alpha
        // 0 is set again at each asynchronous step.
        glSurfaceView.setAlpha(0);
        glSurfaceView.post(() -> {
            try {
                glSurfaceView.setAlpha(0);
                glSurfaceView.setFilterWithConfig(currentFilter);
                if (ratio != 0) {
                    glSurfaceView.setFilterIntensity(ratio);
                }
                glSurfaceView.getResultBitmap(bitmap -> {
                    glSurfaceView.setAlpha(0);
                    runOnUiThread(() -> {
                        glSurfaceView.setAlpha(0);
                        touchImageView.setImageBitmap(bitmap);
                        progressBar.setVisibility(View.GONE);
                    });
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Clears the adapters' static selection state, so the next adapter starts with nothing
     * highlighted and with id and group 0.
     */
    final void resetSelection() {
        EffectsAdapter.selectedView = null;
        EffectsAdapter.selectedId = 0;
        EffectsAdapter.selectedGroup = 0;
        EffectAdapter.selectedView = null;
    }

    /**
     * Chooses an interstitial by AdManager.adSourceIndex: 0 is AdMob, 1 is a cached full-screen ad
     * activity, 2 is StartApp, and any other value goes straight to the viewer. When offline, the
     * viewer opens at once and the index does not advance.
     */
    private void showAdThenNavigate() {
        if (NetworkUtils.isNetworkAvailable()) {

            switch (AdManager.adSourceIndex) {

                case 0:
                    AdManager.showAdMobInterstitial(new PhotoSaveAdListener(this));
                    break;
                case 1:
                    // If no full-screen ad is cached, no ad is shown and the viewer opens
                    // directly.
                    if (AdCache.fullScreenAd != null) {
                        // adScreenIndex picks the ad layout. The activity starts with request code
                        // 100, so onActivityResult opens the viewer when it returns.
                        if (AdManager.adScreenIndex == 1) {
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                        } else if (AdManager.adScreenIndex == 2) {
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                        } else if (AdManager.adScreenIndex == 3) {
                            // Setting 3 back to 0 before the increment below makes the layouts
                            // cycle 1, 2, 3, 1.
                            AdManager.adScreenIndex = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                        }
                        AdManager.adScreenIndex++;
                    }
                    else {
                        openImageViewer();
                    }
                break;
                case 2:
                    AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new PhotoSaveStartAppListener(this));
                    break;
                default:
                    openImageViewer();

            }
            // Advances the rotation and wraps it after 2, so adSourceIndex stays within 0..2 for the
            // next call.
            AdManager.adSourceIndex ++;
            if (AdManager.adSourceIndex > 2) {
                AdManager.adSourceIndex = 0;
            }

        }
        else {
            openImageViewer();
        }
    }

    /**
     * Hides the intensity bar and starts a single save to the file that StorageUtils returns. With
     * no output file, it only hides the progress bar; while isSaving is true, further taps do
     * nothing.
     */
    private void savePhoto() {
        adjustOpacityLayout.setVisibility(View.GONE);

        File path = StorageUtils.getOutputFile(this);
        if (path != null) {
            if(!isSaving) {
                isSaving = true;
                saveBitmapToFile(path);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }
    @Override
    public void onSaveComplete(final boolean isGradient, final boolean isGrid) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();
            showAdThenNavigate();
        });

    }

    /**
     * Shows the category list with a new EffectAdapter. If either selection is 0, both are reset
     * along with EffectFragment.selectedEffect, so a half-made choice is not kept.
     */
    private void showEffectList() {
        if (selectedEffectIndex == 0 || selectedCategory == 0) {
            selectedCategory = 0;
            selectedEffectIndex = 0;
            EffectFragment.selectedEffect = 0;
        }
        effectLayout.setVisibility(View.VISIBLE);

        effectRecycler.setAdapter(new EffectAdapter(this, effectGlSurfaceView, categoryListener));

    }


    /**
     * Replaces the category list with the effects of selectedCategory. The new adapter is given
     * effectGlSurfaceView and effectListener.
     */
    private void showEffectSubList() {
        effectLayout.setVisibility(View.GONE);
        effectSubLayout.setVisibility(View.VISIBLE);
        effectSubRecycler.setAdapter(new EffectsAdapter(this, selectedCategory, effectGlSurfaceView, effectListener));
    }

    /**
     * Copies the photoView bitmap into BitmapUtils.currentBitmap and passes that copy to
     * saveBitmap along with this activity. If it throws, the progress bar is hidden and isSaving
     * is cleared so the user can retry. imagePath is set to the target path in either case.
     */
    private void saveBitmapToFile(File path) {
        Bitmap viewBitmap = photoView.getBitmap();
        progressBar.setVisibility(View.VISIBLE);
        BitmapUtils.currentBitmap = BitmapUtils.copyBitmap(viewBitmap);
        try {
            BitmapUtils.saveBitmap(this, path, BitmapUtils.currentBitmap, false, false);
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            isSaving = false;
            e.printStackTrace();
        }
        imagePath = path.getAbsolutePath();
        File photoEditorDir = new File(Environment.getExternalStorageDirectory().toString() + "/bichooser");
        BitmapUtils.ensureDirectory(photoEditorDir);
    }

    /**
     * Opens ImageViewActivity for imagePath. isSaving is cleared only 2000 ms later, so save taps
     * during the transition are ignored.
     */
    final void openImageViewer() {
        Intent viewerIntent = new Intent(getApplicationContext(), ImageViewActivity.class);
        viewerIntent.putExtra("fromFrames", true);
        viewerIntent.putExtra("imgFilePath", imagePath);
        viewerIntent.putExtra("shareColor", R.color.color_theme_photo_editor);
        viewerIntent.putExtra("orientation", 0);
        viewerIntent.putExtra("fromPhotoFrames", true);
        startActivity(viewerIntent);
        new Handler().postDelayed(() -> isSaving = false, 2000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            openImageViewer();
        }
    }

    @Override
    public void onBackPressed() {

        if (effectSubLayout.getVisibility() == View.VISIBLE) {
            effectSubLayout.setVisibility(View.GONE);
            adjustOpacityLayout.setVisibility(View.GONE);
            showEffectList();
        } else {
            try {
                DialogUtils.showConfirmDialog(activity, "Do You Wants to Quite Current Page Editor?", new QuitListener(this));
            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_save);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenHeight = DisplayUtils.getScreenHeight(this);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                imagePath = extras.getString("imgFilePath");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        activity = this;
        adjustOpacityLayout = findViewById(R.id.layAdjustOpacity);
        photoView = findViewById(R.id.photoView);
        effectRecycler = findViewById(R.id.recyclerViewEffect);
        effectSubRecycler = findViewById(R.id.recyclerViewEffectSub);
        glSurfaceView = findViewById(R.id.imageGlSurfaceView);
        effectGlSurfaceView = findViewById(R.id.imageGlSurfaceViewEffect);
        touchImageView = findViewById(R.id.myTouchView1);
        progressBar = findViewById(R.id.progressBar);
        effectLayout = findViewById(R.id.layoutEffect);
        effectSubLayout = findViewById(R.id.layoutEffectSub);
        adjustSeekBar = findViewById(R.id.adjustOpacity);
        // The bar range is 0..250 and it starts at the midpoint, 125, which is also the value
        // effectListener resets to.
        adjustSeekBar.setMax(250);
        adjustSeekBar.setProgress(125);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        // Dragging over the snack-bar area moves the seek bar according to touch height. For
        // example, with screenHeight 2000, a touch at y 800 gives 0.4 * 250 = 100. The bar follows
        // the drag, but the filter is reapplied only on ACTION_UP. Returning true consumes every
        // event, so the rest of the gesture keeps arriving.
        findViewById(R.id.relSnackBar).setOnTouchListener((view, event) -> {
            int progress = (int) ((event.getY() / screenHeight) * adjustSeekBar.getMax());
            if (progress == 0) {
                progress = 1;
            }
            adjustSeekBar.setProgress(progress);
            int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
            if (actionCode == MotionEvent.ACTION_UP) {
                applyOpacity(progress);
            }
            return true;
        });

        // Category taps nudge the list by one item when the tap lands at a visible edge, then
        // either reset to the unfiltered image (category 0) or open that category's effects.
        // effectLayoutManager is assigned later in onCreate, before any tap can arrive.
        categoryListener = position -> {
            if (effectRecycler.getLayoutManager() != null) {
                // Example: with items 3..7 visible, tapping 7 scrolls to 8, and tapping 3 scrolls
                // to 2.
                if (position > effectLayoutManager.findLastVisibleItemPosition() - 1) {
                    effectRecycler.getLayoutManager().scrollToPosition(effectLayoutManager.findLastVisibleItemPosition() + 1);
                } else if (position < effectLayoutManager.findFirstVisibleItemPosition() + 1) {
                    effectRecycler.getLayoutManager().scrollToPosition(effectLayoutManager.findFirstVisibleItemPosition() - 1);
                }
            }
            selectedCategory = position;
            if (selectedCategory == 0) {
                EffectFragment.selectedEffect = 0;
                selectedEffectIndex = 0;

                EffectAdapter.selectedView = null;
                EffectsAdapter.selectedView = null;
                currentFilter = "";
                glSurfaceView.post(() -> {
                    try {
                        // Reset to original
                        glSurfaceView.setFilterWithConfig(currentFilter);
                        glSurfaceView.getResultBitmap(bitmap -> {
                            runOnUiThread(() -> {
                                currentFilter = "";
                                // The unfiltered render becomes the new originalBitmap.
                                originalBitmap = bitmap;
                                touchImageView.setImageBitmap(bitmap);
                                progressBar.setVisibility(View.GONE);
                            });
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                showEffectSubList();
            }
        };

        // Effect taps scroll at the edges in the same way as categories. Position 0 clears the
        // filter and hides the intensity bar; any other position shows the bar at 125 and looks up
        // a filter config. The filter is then rendered and shown, and only the render for position
        // 0 replaces originalBitmap.
        effectListener = position -> {
            progressBar.setVisibility(View.VISIBLE);

            if (effectSubRecycler.getLayoutManager() != null) {
                if (position > effectSubLayoutManager.findLastVisibleItemPosition() - 1) {
                    effectSubRecycler.getLayoutManager().scrollToPosition(effectSubLayoutManager.findLastVisibleItemPosition() + 1);
                } else if (position < effectSubLayoutManager.findFirstVisibleItemPosition() + 1) {
                    effectSubRecycler.getLayoutManager().scrollToPosition(effectSubLayoutManager.findFirstVisibleItemPosition() - 1);
                }
            }

            EffectFragment.selectedEffect = selectedCategory;
            selectedEffectIndex = position;
            if (position == 0) {
                currentFilter = "";
                adjustOpacityLayout.setVisibility(View.GONE);
                // The current category highlight is kept in previousView so it can be restored
                // when a real effect is picked.
                EffectAdapter.previousView = EffectAdapter.selectedView;
                EffectAdapter.selectedView = null;
                EffectsAdapter.selectedView = null;
            } else {
                adjustOpacityLayout.setVisibility(View.VISIBLE);
                opacity = 125;
                adjustSeekBar.setProgress(opacity);
                if(EffectAdapter.previousView != null) {
                    EffectAdapter.selectedView = EffectAdapter.previousView;

                } else {
                    EffectAdapter.previousView = null;
                }
                // The filter string is looked up in two steps: the category and position give an
                // index into FilterConfigs.configs.
                currentFilter = FilterConfigs.configs[AssetLoader.gridIndexes.get(selectedCategory).get(position)];
            }
            glSurfaceView.post(() -> {
                try {
                    glSurfaceView.setFilterWithConfig(currentFilter);
                    glSurfaceView.getResultBitmap(bitmap -> runOnUiThread(() -> {
                        touchImageView.setImageBitmap(bitmap);
                        if (position == 0) {
                            originalBitmap = bitmap;
                        }
                        progressBar.setVisibility(View.GONE);
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        };

        progressBar.setVisibility(View.GONE);
        // This setup runs only when an image path came in, but the image itself is read from the
        // static BitmapUtils.currentBitmap, not from that path.
        if (imagePath.length() != 0) {
            originalBitmap = BitmapUtils.currentBitmap;
            touchImageView.setImageBitmap(originalBitmap);
            touchImageView.setScaleX(1f);
            touchImageView.setScaleY(1f);
            touchImageView.invalidate();

            //Set up GLSurfaceView
            glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
            effectGlSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);

            // Once the GL surface exists, it receives the full image and configs[0]. Alpha is
            // changed through runOnUiThread, while the rest runs directly in the callback.
            glSurfaceView.setSurfaceCreatedCallback(() -> {
                try {
                    runOnUiThread(() -> glSurfaceView.setAlpha(0));
                    glSurfaceView.setImageBitmap(originalBitmap);
                    glSurfaceView.setFilterWithConfig(FilterConfigs.configs[0]);
                } catch (Exception ignored) {
                }
            });

            // The effect GL view receives a copy made by BitmapUtils.scaleBitmap. The category
            // list is shown only after this surface exists, and its adapter is given this view.
            effectGlSurfaceView.setSurfaceCreatedCallback(() -> runOnUiThread(() -> {
                try {
                    effectGlSurfaceView.setImageBitmap(BitmapUtils.scaleBitmap(originalBitmap, 320));
                    effectGlSurfaceView.setFilterWithConfig(FilterConfigs.configs[0]);

                    effectGlSurfaceView.setAlpha(0);
                    showEffectList();
                } catch (Exception ignored) {
                }
            }));
        }
        // Both lists scroll horizontally. The listeners above read these managers only when taps
        // arrive, so they can be created after the listeners.
        effectLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        effectSubLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectRecycler.setLayoutManager(effectLayoutManager);
        effectSubRecycler.setLayoutManager(effectSubLayoutManager);
        adjustOpacityLayout.setVisibility(View.GONE);
        // Only the save button is routed to onClick.
        findViewById(R.id.imgSave).setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSave:
                savePhoto();
                break;

        }
    }

}
