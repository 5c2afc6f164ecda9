/*
 * Lets the user cut a subject out of the source photo on a CutView, then moves on to the feather
 * screen. onCreate looks up the views, attaches listeners and posts initCanvas. initCanvas builds
 * the CutView from BitmapUtils.sourceBitmap scaled to the screen width and sets the seek bars'
 * starting values. Each tool button in onClick sets the icons, the visible panels and the view's
 * mode. Save stores the cut result in BitmapUtils.finalBitmap, and may show an ad, before
 * FeatherActivity opens. The CutView sits in a static field, so the nested seek listeners and the
 * undo and redo runnables reach it without an activity reference.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CutView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.sticker.network.NetworkUtils;
import lib.photo.editor.core.common.listener.ImageTouchListener;
import app.sticker.util.AdCache;
import app.sticker.util.BitmapUtils;

public class CutPasteActivity extends Activity implements View.OnClickListener {
    /**
     * Null until initCanvas runs. Each instance of this activity overwrites it, so all listeners
     * act on the most recently built canvas.
     */
    private static CutView editView;
    private CutPasteActivity activity;
    private LinearLayout brushButton;
    private LinearLayout cutButtons;
    private ImageView eraseButton;
    private ImageView extractButton;
    private TextView insideText;
    /**
     * A second CutView beneath editView. It gets no bitmap, and it is visible only while the
     * restore tool is selected.
     */
    private ImageView overlayView;
    private LinearLayout offsetContainer;
    private TextView outsideText;
    private RelativeLayout mainLayout;
    private ImageView restoreButton;
    /**
     * Display width in pixels, read in onCreate. The source bitmap is scaled to this width.
     */
    private int screenWidth;
    private LinearLayout sizeContainer;
    private ImageView targetAreaButton;
    private SeekBar offsetSeek;
    private SeekBar thresholdSeek;
    private LinearLayout thresholdContainer;
    private ImageView zoomButton;
    private SeekBar widthSeek;
    private LinearLayout widthContainer;

    /**
     * Passes progress plus 10 as the CutView threshold, so progress 0 gives 10 and the starting
     * progress of 20 gives 30. Any exception is swallowed, including one from a null editView
     * before initCanvas runs.
     */
    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        ThresholdSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                CutPasteActivity.editView.setThreshold(seekBar.getProgress() + 10);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Turns offset-bar progress into the CutView's offset and redraws it. Exceptions are ignored
     * in the same way as in the threshold listener.
     */
    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        OffsetSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Offset is centred on progress 250. The initial progress of 225 gives -25, and
                // erase and restore set progress to offset plus 250, which keeps it.
                CutPasteActivity.editView.setOffset(progress - 250);
                CutPasteActivity.editView.invalidate();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sets the brush radius to progress plus 2, so the radius is never below 2. The starting
     * progress of 18 gives a radius of 20. Each change redraws the view.
     */
    class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        RadiusSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                CutPasteActivity.editView.setRadius(progress + 2);
                CutPasteActivity.editView.invalidate();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Without a network connection, the feather screen opens directly. With a connection,
     * adSourceIndex cycles 0, 1, 2 to choose the ad source, and each ad path leads on to the feather
     * screen.
     */
    private void showInterstitialAd() {
        if (NetworkUtils.isConnected()) {
            // rotates between AdMob, the in-house full-screen ads and StartApp
            switch (AdManager.adSourceIndex) {
                case 0:
                    AdManager.showAdMobInterstitial(new CutPasteAdListener(this));
                    break;
                case 1:
                    if (AdCache.fullScreenAd != null) {
                        // adScreenIndex cycles 1, 2, 3 across the three in-house layouts. Case 3 resets
                        // it to 0, and the increment below brings it back to 1. Any other value
                        // launches nothing and is only incremented.
                        switch (AdManager.adScreenIndex) {
                            case 1:
                                // Request code 100 is the value onActivityResult waits for before
                                // it opens the feather screen. The same number goes out as the
                                // resultCode extra.
                                startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                                break;
                            case 2:
                                startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                                break;
                            case 3:
                                AdManager.adScreenIndex = 0;
                                startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                                break;
                        }
                        AdManager.adScreenIndex++;
                    } else {
                        // No in-house ad is cached, so the feather screen opens at once and only
                        // adSourceIndex advances.
                        openFeatherActivity();
                    }
                    break;
                case 2:
                    AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new CutPasteStartAppListener(this));
                    break;
                default:
                    // An adSourceIndex outside 0 to 2 shows no ad and goes straight on.
                    openFeatherActivity();
                    break;
            }
            // adSourceIndex wraps after 2, so the next save uses the next ad source.
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2) {
                AdManager.adSourceIndex = 0;
            }
            return;
        }
        // Offline path: no ad is shown and neither counter changes, so the rotation resumes where
        // it stopped once a connection returns.
        openFeatherActivity();
    }

    /**
     * Rebuilds the canvas from scratch. overlayView is added first, so editView draws on top and
     * gets touches first. editView must exist before the setProgress calls. Each listener fires
     * when its bar's value changes and then writes an offset of -25, a radius of 20 and a
     * threshold of 30 into the new view. Removing all views and setting the scale back to 1
     * discards any earlier canvas and any scale on mainLayout. Mode 0 with interaction off is the
     * same state the zoom button sets.
     */
    private void initCanvas() {
        editView = new CutView(this);
        this.overlayView = new CutView(this);
        editView.setImageBitmap(BitmapUtils.scaleBitmap(BitmapUtils.sourceBitmap, this.screenWidth));
        editView.setInteractive(false);
        editView.setMODE(0);
        editView.invalidate();
        this.offsetSeek.setProgress(225);
        this.widthSeek.setProgress(18);
        this.thresholdSeek.setProgress(20);
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        this.mainLayout.addView(this.overlayView);
        this.mainLayout.addView(editView);
        editView.invalidate();
        this.overlayView.setVisibility(View.GONE);
    }

    /**
     * Starts FeatherActivity without finishing this one, so back returns to the cut screen. Every
     * path in showInterstitialAd shown here, and onActivityResult, ends in this call.
     */
    final void openFeatherActivity() {
        startActivity(new Intent(getApplicationContext(), FeatherActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The in-house ad screens are started with request code 100. Any result from them leads to
        // the feather screen, whatever resultCode they return.
        if (requestCode == 100) {
            openFeatherActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Until the posted initCanvas runs, editView is null or still belongs to an earlier instance
     * of this activity. The seek listeners' catch blocks absorb calls made in that window. The
     * brush button checks for null. The other buttons assume initCanvas has already run.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cut_paste_activity);
        // This class extends Activity rather than BaseActivity, so it sets the full-screen flag
        // itself.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.activity = this;
        LinearLayout backButton = findViewById(R.id.btn_back);
        this.insideText = findViewById(R.id.txt_inside);
        this.outsideText = findViewById(R.id.txt_outside);
        this.widthContainer = findViewById(R.id.width_container);
        this.thresholdContainer = findViewById(R.id.threshold_container);
        ImageView resetBtn = findViewById(R.id.resetBtn);
        this.zoomButton = findViewById(R.id.zoomBtn);
        LinearLayout undoButton = findViewById(R.id.undoBtn);
        LinearLayout redoButton = findViewById(R.id.redoBtn);
        LinearLayout saveButton = findViewById(R.id.saveBtn);
        this.brushButton = findViewById(R.id.btn_brush);
        this.eraseButton = findViewById(R.id.eraseBtn);
        this.targetAreaButton = findViewById(R.id.targetAreaBtn);
        this.restoreButton = findViewById(R.id.restoreBtn);
        this.extractButton = findViewById(R.id.btn_extract);
        this.widthSeek = findViewById(R.id.widthSeekBar);
        this.offsetSeek = findViewById(R.id.offsetSeekBar);
        this.offsetSeek.setOnSeekBarChangeListener(new OffsetSeekListener());
        this.thresholdSeek = findViewById(R.id.thresholdSeekBar);
        this.widthSeek.setOnSeekBarChangeListener(new RadiusSeekListener());
        this.thresholdSeek.setOnSeekBarChangeListener(new ThresholdSeekListener());
        this.mainLayout = findViewById(R.id.main_rel);
        this.cutButtons = findViewById(R.id.lin_cut_btn);
        this.sizeContainer = findViewById(R.id.size_seek);
        this.offsetContainer = findViewById(R.id.offset_seek);
        RelativeLayout outsideCutLayout = findViewById(R.id.outside_cut_lay);
        RelativeLayout insideCutLayout = findViewById(R.id.inside_cut_lay);
        // Posting defers initCanvas until after onCreate returns and the content view is attached.
        this.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                CutPasteActivity.this.initCanvas();
            }
        });
        this.eraseButton.setOnClickListener(this);
        this.targetAreaButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        this.zoomButton.setOnClickListener(this);
        this.restoreButton.setOnClickListener(this);
        this.extractButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        this.brushButton.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);
        insideCutLayout.setOnClickListener(this);
        this.cutButtons.setVisibility(View.GONE);
        this.sizeContainer.setVisibility(View.GONE);
        this.offsetContainer.setVisibility(View.GONE);
        // Reset starts this activity again with its own intent and finishes the current one. The
        // new instance builds a fresh canvas from BitmapUtils.sourceBitmap, so every edit is lost.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CutPasteActivity.this.startActivity(CutPasteActivity.this.getIntent());
                CutPasteActivity.this.finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CutPasteActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Dispatches on the view id. Five tool buttons (extract, erase, target area, restore and zoom)
     * mark their own icon as pressed and the other four as unpressed, choose which setting panels
     * show, and set the CutView mode: zoom 0, erase 1, target area 2, extract 3, restore 4. Every
     * tool except zoom makes the view interactive and removes mainLayout's touch listener, so
     * touches reach the CutView. Zoom does the reverse.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the brush flag and swaps the button background between the circle and square
            // drawables to show the new state. Does nothing while editView is null.
            case R.id.btn_brush:
                if (editView != null) {
                    if (editView.isBrushActive()) {
                        editView.setBrushActive(false);
                        editView.invalidate();
                        this.brushButton.setBackgroundResource(R.drawable.brush_square);
                        return;
                    }
                    editView.setBrushActive(true);
                    editView.invalidate();
                    this.brushButton.setBackgroundResource(R.drawable.brush_circle);
                    return;
                }
                return;
            case R.id.btn_extract:
                this.targetAreaButton.setImageResource(R.drawable.effect_unpresed);
                this.extractButton.setImageResource(R.drawable.lasso_tool_pressed);
                this.eraseButton.setImageResource(R.drawable.rubber_unpresed);
                this.restoreButton.setImageResource(R.drawable.brush_img_unpresed);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);
                this.sizeContainer.setVisibility(View.GONE);
                this.offsetContainer.setVisibility(View.VISIBLE);
                this.overlayView.setVisibility(View.GONE);
                this.widthContainer.setVisibility(View.VISIBLE);
                editView.setInteractive(true);
                this.mainLayout.setOnTouchListener(null);
                editView.setMODE(3);
                editView.invalidate();
                this.thresholdContainer.setVisibility(View.GONE);
                // Extract is the only tool that shows cutButtons, where the inside or outside cut
                // is chosen.
                this.cutButtons.setVisibility(View.VISIBLE);
                return;
            case R.id.eraseBtn:
                this.extractButton.setImageResource(R.drawable.lasso_tool_unpresed);
                this.targetAreaButton.setImageResource(R.drawable.effect_unpresed);
                this.eraseButton.setImageResource(R.drawable.rubber_pressed);
                this.restoreButton.setImageResource(R.drawable.brush_img_unpresed);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);
                this.cutButtons.setVisibility(View.GONE);
                this.sizeContainer.setVisibility(View.VISIBLE);
                this.offsetContainer.setVisibility(View.VISIBLE);
                this.overlayView.setVisibility(View.GONE);
                this.offsetSeek.setProgress(editView.getOffset() + 250);
                editView.setInteractive(true);
                this.mainLayout.setOnTouchListener(null);
                editView.setMODE(1);
                editView.invalidate();
                this.widthContainer.setVisibility(View.VISIBLE);
                this.thresholdContainer.setVisibility(View.GONE);
                return;
            // Chooses which side to cut. The chosen label turns the accent colour and the other
            // turns white. Outside mirrors this case.
            case R.id.inside_cut_lay:
                this.cutButtons.setVisibility(View.VISIBLE);
                editView.setInsideCut(true);
                this.insideText.setTextColor(Color.parseColor("#f3a900"));
                this.outsideText.setTextColor(Color.parseColor("#ffffff"));
                return;
            case R.id.outside_cut_lay:
                this.cutButtons.setVisibility(View.VISIBLE);
                editView.setInsideCut(false);
                this.insideText.setTextColor(Color.parseColor("#ffffff"));
                this.outsideText.setTextColor(Color.parseColor("#f3a900"));
                return;
            case R.id.redoBtn:
                // A new thread posts redo to the UI thread and then sleeps for 500 ms before it
                // ends. The sleep comes after the post, so it neither delays the redo nor blocks
                // further taps, and each tap starts its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CutPasteActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CutPasteActivity.editView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                return;
            case R.id.restoreBtn:
                this.targetAreaButton.setImageResource(R.drawable.effect_unpresed);
                this.extractButton.setImageResource(R.drawable.lasso_tool_unpresed);
                this.eraseButton.setImageResource(R.drawable.rubber_unpresed);
                this.restoreButton.setImageResource(R.drawable.brush_img_pressed);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);
                this.cutButtons.setVisibility(View.GONE);
                this.sizeContainer.setVisibility(View.VISIBLE);
                this.offsetContainer.setVisibility(View.VISIBLE);
                // Restore is the only tool that shows overlayView.
                this.overlayView.setVisibility(View.VISIBLE);
                this.offsetSeek.setProgress(editView.getOffset() + 250);
                this.widthContainer.setVisibility(View.VISIBLE);
                this.thresholdContainer.setVisibility(View.GONE);
                editView.setInteractive(true);
                this.mainLayout.setOnTouchListener(null);
                editView.setMODE(4);
                editView.invalidate();
                return;
            case R.id.saveBtn:
                // The cut result is stored in the shared BitmapUtils.finalBitmap before any ad is
                // shown, so it is ready on whichever path reaches the feather screen.
                BitmapUtils.finalBitmap = editView.getFinalBitmap();
                showInterstitialAd();
                return;
            case R.id.targetAreaBtn:
                this.extractButton.setImageResource(R.drawable.lasso_tool_unpresed);
                this.targetAreaButton.setImageResource(R.drawable.effect_pressed);
                this.eraseButton.setImageResource(R.drawable.rubber_unpresed);
                this.restoreButton.setImageResource(R.drawable.brush_img_unpresed);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);
                this.cutButtons.setVisibility(View.GONE);
                this.sizeContainer.setVisibility(View.GONE);
                this.offsetContainer.setVisibility(View.VISIBLE);
                this.overlayView.setVisibility(View.GONE);
                this.widthContainer.setVisibility(View.VISIBLE);
                this.thresholdContainer.setVisibility(View.VISIBLE);
                editView.setInteractive(true);
                this.mainLayout.setOnTouchListener(null);
                editView.setMODE(2);
                editView.invalidate();
                return;
            // Same pattern as redo, calling undo.
            case R.id.undoBtn:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CutPasteActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CutPasteActivity.editView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                return;
            case R.id.zoomBtn:
                this.targetAreaButton.setImageResource(R.drawable.effect_unpresed);
                this.extractButton.setImageResource(R.drawable.lasso_tool_unpresed);
                this.eraseButton.setImageResource(R.drawable.rubber_unpresed);
                this.restoreButton.setImageResource(R.drawable.brush_img_unpresed);
                this.zoomButton.setImageResource(R.drawable.zoom_pressed);
                this.cutButtons.setVisibility(View.GONE);
                this.sizeContainer.setVisibility(View.GONE);
                this.offsetContainer.setVisibility(View.GONE);
                this.widthContainer.setVisibility(View.VISIBLE);
                this.thresholdContainer.setVisibility(View.GONE);
                this.overlayView.setVisibility(View.GONE);
                editView.setInteractive(false);
                // In zoom, mainLayout takes the touches through an ImageTouchListener that is
                // given the shared no-op listener. The CutView is not interactive in this mode,
                // and most setting panels are hidden.
                this.mainLayout.setOnTouchListener(new ImageTouchListener(false, true, true, SharedEmptyListener.INSTANCE));
                editView.setMODE(0);
                editView.invalidate();
                return;
            default:
                return;
        }
    }
}
