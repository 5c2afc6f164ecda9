/*
 * Keeps one working bitmap (currentBitmap) and a base copy (adjustBase) taken when a different
 * option is picked, so each render of an option replaces its last result instead of stacking on
 * it. Flips mirror the working bitmap directly. Saturation, contrast and warmth render through
 * GPUImage on an AsyncTask. Exposure, sketch, shadow/highlight, vignette and hue are sent as
 * filter strings to a hidden GL surface. Every result comes back on the UI thread into
 * currentBitmap and the preview image. Touch height, not the seek bars, supplies each value, and
 * the value is stored and rendered when the finger lifts (on touch down for hue).
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CustomRelativeLayout;

import app.sticker.display.DisplayUtils;
import app.utils.BitmapCache;
import app.sticker.common.FilterAdjuster;
import app.utils.FilterConfigs;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Image adjustment screen. Each option from the bottom list selects one adjustment, touch gestures
 * set its value, and the result is written back to BitmapCache.scaledBitmap when the user taps done.
 */
public class AdjustFragment extends Fragment implements View.OnClickListener {
    /**
     * Flip codes passed to flipBitmap; only whether they are equal matters.
     */
    private final int verticalFlip = 1;
    private final int horizontalFlip = 2;
    /**
     * Icons and labels are parallel arrays that BottomAdapter reads at the same index, and that
     * index is the case number in selectOption, so an entry added here needs a matching case
     * there.
     */
    private final int[] iconRes = {R.drawable.button_fliph, R.drawable.button_flipv,R.drawable.button_saturation,
            R.drawable.button_contrast, R.drawable.button_warmth, R.drawable.button_exposure, R.drawable.button_hue2,
            R.drawable.button_sketch, R.drawable.button_shadow, R.drawable.button_vignette};
    private final int[] labelRes = {R.string.txt_flip_h, R.string.txt_flip_v,R.string.txt_saturation,
            R.string.txt_contrast, R.string.txt_warmth, R.string.txt_exposure, R.string.txt_hue,
            R.string.txt_sketch, R.string.txt_shadow, R.string.txt_vignette};
    /**
     * Which flip refreshAdjustment applies while flipMode is set; selectOption writes it before
     * turning flipMode on.
     */
    private int flipState = horizontalFlip;
    private boolean flipMode;
    /**
     * Read once in onCreate and used to turn a touch height into a slider value.
     */
    private int screenHeight;
    private LinearLayout highlightPanel;
    private LinearLayout opacityPanel;
    private RecyclerView optionList;
    private LinearLayoutManager optionLayoutManager;
    /**
     * The working result: every render replaces it, the preview shows it, and the done button
     * publishes it.
     */
    private Bitmap currentBitmap;
    /**
     * currentBitmap as it was when the active option was picked; each render of that option starts
     * from it, so a new value replaces the last one instead of adding to it.
     */
    private Bitmap adjustBase;
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private EffectListener listener;
    /**
     * Set just before each ApplyAdjustTask is made; each task keeps its own copy.
     */
    private int intensity = 0;
    private ProgressBar progressBar;
    private ImageView previewImage;
    private VerticalSeekBar primarySeekBar;
    private VerticalSeekBar secondarySeekBar;
    private FragmentActivity activity;
    private ImageGLSurfaceView glSurface;
    private TextView titleText;
    private TextView subtitleText;

    public AdjustFragment() {
    }

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Check to see that the activity implements our interface
        if ((context instanceof EffectListener)) {
            listener = (EffectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnEffectFragmentListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAdjustDone:
                // currentBitmap is null only when BitmapCache.scaledBitmap was null at view creation and
                // no adjustment has produced a result since.
                if (currentBitmap != null) {
                    // The shared bitmap is replaced before the host is told, so it is already in
                    // place when onEffectFinished runs.
                    BitmapCache.scaledBitmap = currentBitmap;
                    notifyEffectFinished();
                } else {
                    Toast.makeText(activity, "Please Do Adjustment First", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // A touch at half the screen height later maps to 50 * 0.5 = 25 on the slider scale.
        screenHeight = DisplayUtils.getScreenHeight(activity);
    }

    /**
     * True for the slider options chosen in selectOption and false after a flip; it picks which
     * seek bar a touch moves and which branch of the release handling runs.
     */
    private boolean inAdjustMode;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjustment, container, false);
        primarySeekBar = view.findViewById(R.id.adjustOpacity);
        // Both sliders run 0 to 50 with 25 as the middle; exposure and sketch map 25 to zero.
        primarySeekBar.setMax(50);
        primarySeekBar.setProgress(25);
        primarySeekBar.setOnSeekBarChangeListener(new PrimaryAdjustSeekListener(this));
        secondarySeekBar = view.findViewById(R.id.adjustHighlightOpacity);
        secondarySeekBar.setMax(50);
        secondarySeekBar.setProgress(25);
        secondarySeekBar.setOnSeekBarChangeListener(new SecondaryAdjustSeekListener(this));
        CustomRelativeLayout relativeLayout = view.findViewById(R.id.relSnackBar);
        // The value comes from the finger's height as y / screenHeight * 50, truncated: y = 300 on
        // a 1200 pixel screen gives 12.
        relativeLayout.setOnTouchListener((v, motionEvent) -> {
            int value = (int) ((motionEvent.getY() / screenHeight) * primarySeekBar.getMax());
            // Zero is raised to 1, so a touch at the very top still gives a value from 1 to 50.
            if (value == 0) {
                value = 1;
            }
            // One bar moves on every event, moves included, so it follows the finger while nothing
            // renders.
            if (inAdjustMode) {
                primarySeekBar.setProgress(value);
            } else {
                secondarySeekBar.setProgress(value);
            }
            switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (inAdjustMode) {
                        // Hue renders on touch down and is skipped on release; its filter string
                        // is built here from the value instead of going through
                        // applyCurrentAdjustment.
                        if (hueActive) {
                            hueValue = value;
                            filterCommand = "@adjust hue " + hueValue / 2.0f / 3.97887f;
                            applyFilterCommand();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    // The value is stored only on release and then rendered once, so dragging does
                    // not start a render for each move event.
                    if (inAdjustMode) {
                        if (brightnessActive) {
                            brightnessValue = value;
                        } else if (saturationActive) {
                            saturationValue = value;
                        } else if (contrastActive) {
                            contrastValue = value;
                        } else if (warmthActive) {
                            warmthValue = value;
                        } else if (sketchActive) {
                            sketchValue = value;
                        } else if (exposureActive) {
                            exposureValue = value;
                        } else if (shadowActive) {
                            shadowValue = value;
                        } else if (vignetteActive) {
                            vignetteValue = value;
                        }
                        if (!hueActive) {
                            refreshAdjustment();
                        }
                    } else {
                        // Outside adjust mode the value goes to the second parameter of
                        // shadow/highlight or vignette, if one of those is active.
                        if (shadowActive) {
                            highlightValue = value;
                            refreshAdjustment();
                        } else if (vignetteActive) {
                            vignetteRangeValue = value;
                            refreshAdjustment();
                        }
                    }
                    break;
            }
            return true;
        });
        // A retained fragment keeps its working bitmap when its view is rebuilt.
        if (currentBitmap == null) {
            currentBitmap = BitmapCache.scaledBitmap;
        }
        glSurface = view.findViewById(R.id.imageGlSurfaceView);
        // The surface-created callback is moved to the UI thread before touching the view; the
        // surface is made invisible and renders off screen while previewImage shows the results.
        glSurface.setSurfaceCreatedCallback(() -> activity.runOnUiThread(() -> {
            glSurface.setAlpha(0.0f);
            glSurface.setImageBitmap(currentBitmap);
            glSurface.setFilterWithConfig(FilterConfigs.configs[0]);
        }));
        glSurface.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        previewImage = view.findViewById(R.id.myTouchView1);
        previewImage.setImageBitmap(currentBitmap);
        previewImage.setScaleX(1.0f);
        previewImage.setScaleY(1.0f);
        previewImage.invalidate();
        optionLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        optionList = view.findViewById(R.id.recyclerViewAdjust);
        optionList.setLayoutManager(optionLayoutManager);
        opacityPanel = view.findViewById(R.id.layoutAdjustOpacity);
        opacityPanel.setVisibility(View.GONE);
        highlightPanel = view.findViewById(R.id.layoutAdjustHighlightOpacity);
        highlightPanel.setVisibility(View.GONE);
        titleText = view.findViewById(R.id.txtFunName1);
        subtitleText = view.findViewById(R.id.txtFunName2);
        view.findViewById(R.id.imgAdjustDone).setOnClickListener(this);
        // Needs optionList, the layout manager and both panels set above, since the adapter's
        // click handler uses them.
        setupOptionList();
        // Keeps this instance and its bitmaps across activity recreation, which the null check on
        // currentBitmap relies on.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late notifyEffectFinished does nothing once the host is gone.
        listener = null;
    }

    /**
     * Renders filterCommand on adjustBase through the GL surface: the work is posted to the
     * surface's queue, the result arrives in a callback and is moved to the UI thread to become
     * currentBitmap and the preview. Callers set filterCommand first; the progress bar is hidden
     * only in that result callback.
     */
    final void applyFilterCommand() {
        progressBar.setVisibility(View.VISIBLE);
        glSurface.post(() -> {
            try {
                glSurface.setImageBitmap(adjustBase);
                glSurface.setFilterWithConfig(filterCommand);
                glSurface.getResultBitmap(bitmap -> activity.runOnUiThread(() -> {
                    currentBitmap = bitmap;
                    previewImage.setImageBitmap(currentBitmap);
                    progressBar.setVisibility(View.GONE);
                }));
            } catch (Exception e) {
            }
        });
    }


    /**
     * Same steps as applyFilterCommand; this is the path applyCurrentAdjustment uses for exposure,
     * sketch, shadow/highlight and vignette.
     */
    private void applyFilterCommandRetry() {
        progressBar.setVisibility(View.VISIBLE);
        glSurface.post(() -> {
            try {
                glSurface.setImageBitmap(adjustBase);
                glSurface.setFilterWithConfig(filterCommand);
                glSurface.getResultBitmap(bitmap -> activity.runOnUiThread(() -> {
                    currentBitmap = bitmap;
                    previewImage.setImageBitmap(currentBitmap);
                    progressBar.setVisibility(View.GONE);
                }));
            } catch (Exception e) {
            }
        });
    }

    /**
     * Flips act on currentBitmap rather than adjustBase, so each call mirrors the last result:
     * choosing flip horizontal twice returns the image to where it started. Other options render
     * from adjustBase through applyCurrentAdjustment.
     */
    final void refreshAdjustment() {
        if (flipMode) {
            currentBitmap = flipBitmap(currentBitmap, flipState);
            previewImage.setImageBitmap(currentBitmap);
        } else {
            applyCurrentAdjustment();
        }
    }

    private void notifyEffectFinished() {
        if (listener != null) {
            listener.onEffectFinished();
        }
    }

    /**
     * Implemented by the host activity and called after the adjusted bitmap is stored in
     * BitmapCache.
     */
    public interface EffectListener {
        void onEffectFinished();
    }

    @SuppressLint("StaticFieldLeak")
    private class ApplyAdjustTask extends AsyncTask<String, Void, Bitmap> {
        private Bitmap resultBitmap = null;
        private final int taskIntensity = intensity;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String choice = strings[0];
            GPUImage gpuImage = new GPUImage(activity);
            char filterType;
            // Names map to codes first and codes to filters second; any name not listed gets a
            // code that matches no case below, so filter ends up null.
            switch (choice) {
                case "bright":
                    filterType = 0;
                    break;
                case "contrast":
                    filterType = 2;
                    break;
                case "sat":
                    filterType = 3;
                    break;
                case "blur":
                    filterType = 4;
                    break;
                case "warmth":
                    filterType = 1;
                    break;
                default:
                    filterType = (char) 65535;
                    break;
            }
            GPUImageFilter filter;
            switch (filterType) {
                case 0:
                    filter = new GPUImageBrightnessFilter();
                    break;
                case 1:
                    filter = new GPUImageWhiteBalanceFilter();
                    break;
                case 2:
                    filter = new GPUImageContrastFilter();
                    break;
                case 3:
                    filter = new GPUImageSaturationFilter();
                    break;
                case 4:
                    filter = new GPUImageGaussianBlurFilter();
                    break;
                default:
                    filter = null;
                    break;
            }
            try {
                gpuImage.setFilter(filter);
                new FilterAdjuster(filter).adjust(taskIntensity);
                gpuImage.requestRender();
                // Any exception in these steps is only logged, and the task then returns null.
                resultBitmap = gpuImage.getBitmapWithFilterApplied(adjustBase);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, so the shared fields and views can be updated here directly.
            progressBar.setVisibility(View.GONE);
            currentBitmap = resultBitmap;
            previewImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Renders the active option with its stored value. Saturation, contrast, warmth and brightness
     * pass the raw 0 to 50 value to ApplyAdjustTask; the rest build a filter string for the GL
     * surface. Only the first true flag in this order is used, and selectOption clears all flags
     * before setting one.
     */
    private void applyCurrentAdjustment() {
        if (brightnessActive) {
            intensity = brightnessValue;
            new ApplyAdjustTask().execute("bright");
        } else if (saturationActive) {
            intensity = Math.round(saturationValue);
            new ApplyAdjustTask().execute("sat");
        } else if (contrastActive) {
            intensity = Math.round(contrastValue);
            new ApplyAdjustTask().execute("contrast");
        } else if (warmthActive) {
            intensity = Math.round(warmthValue);
            new ApplyAdjustTask().execute("warmth");
        } else if (exposureActive) {
            int exposure = exposureValue;
            // Maps 0..50 to -1..1 around 25, then doubles: 50 gives 2.0, 38 gives 0.52 * 2 = 1.04,
            // and 1 gives -0.96 * 2 = -1.92.
            float correctedExposure = exposure > 25 ? (exposure - 25) / 25.0f : -((25 - exposure) / 25.0f);
            filterCommand = "@adjust exposure " + correctedExposure * 2;
            applyFilterCommandRetry();
        } else if (sketchActive) {
            int sketch = sketchValue;
            // Same mapping without doubling: 40 gives 0.6 and 10 gives -0.6.
            float sketchIntensity = sketch > 25 ? (sketch - 25) / 25.0f : -((25 - sketch) / 25.0f);
            filterCommand = "@style sketch " + sketchIntensity;
            applyFilterCommandRetry();
        } else if (shadowActive) {
            int shadow = shadowValue;
            // The two sides scale differently: shadow runs from -192 at 1 up to 100 at 50, and
            // highlight from -96 at 1 up to 200 at 50. At the starting value 1 both sit at their
            // low ends.
            float shadowStrength = shadow > 25 ? (shadow - 25) / 25.0f * 100.0f : -((25 - shadow) / 25.0f) * 200.0f;
            int highlight = highlightValue;
            float highlightStrength = highlight > 25 ? (highlight - 25) / 25.0f * 200.0f : -((25 - highlight) / 25.0f) * 100.0f;
            filterCommand = "@adjust shadowhighlight " + shadowStrength + " " + highlightStrength;
            applyFilterCommandRetry();
        } else if (vignetteActive) {
            // Both values are scaled by dividing by 50, so the starting 25 and 25 give 0.5 and
            // 0.5.
            filterCommand = "@vignette " + (vignetteValue / 50.0f) + " " + (vignetteRangeValue / 50.0f);
            applyFilterCommandRetry();
        }
    }

    /**
     * Stored positions for each option on the 0 to 50 slider scale; selectOption puts them back on
     * the seek bars and the release handler updates the active one. Shadow and highlight start at
     * 1, the others at the middle.
     */
    int brightnessValue = 25;
    int saturationValue = 25;
    int contrastValue = 25;
    int warmthValue = 25;
    int exposureValue = 25;
    int shadowValue = 1;
    int highlightValue = 1;
    int hueValue = 25;
    int sketchValue = 25;
    int vignetteValue = 25;
    int vignetteRangeValue = 25;
    /**
     * At most one is true at a time, because selectOption calls resetFlags before setting the
     * chosen one.
     */
    boolean brightnessActive;
    boolean saturationActive;
    boolean contrastActive;
    boolean warmthActive;
    boolean exposureActive;
    boolean hueActive;
    boolean sketchActive;
    boolean shadowActive;
    boolean vignetteActive;
    /**
     * Filter string for the GL surface, written just before each applyFilterCommand or
     * applyFilterCommandRetry call.
     */
    String filterCommand = "";

    /**
     * Leaves inAdjustMode alone; each case in selectOption sets it itself.
     */
    private void resetFlags() {
        flipMode = false;
        brightnessActive = false;
        saturationActive = false;
        contrastActive = false;
        warmthActive = false;
        exposureActive = false;
        hueActive = false;
        sketchActive = false;
        shadowActive = false;
        vignetteActive = false;
    }

    private void setupOptionList() {
        optionList.setAdapter(new BottomAdapter(activity.getApplicationContext(), iconRes, labelRes));
    }

    /**
     * Switches to the option at a list position. Flips apply at once; slider options only put
     * their stored value back on the bar and show their panels, and nothing renders until the next
     * touch is released. A position above 9 matches no case and changes nothing.
     */
    private void selectOption(int position) {
        switch (position) {
            case 0: // flip horizontal
                resetFlags();
                flipState = horizontalFlip;
                flipMode = true;
                // Flips have no slider, so touches now move only the second bar.
                inAdjustMode = false;
                opacityPanel.setVisibility(View.GONE);
                highlightPanel.setVisibility(View.GONE);
                refreshAdjustment();
                break;
            case 1: // flip vertical
                resetFlags();
                flipState = verticalFlip;
                flipMode = true;
                inAdjustMode = false;
                opacityPanel.setVisibility(View.GONE);
                highlightPanel.setVisibility(View.GONE);
                refreshAdjustment();
                break;
            case 2: // saturation
                resetFlags();
                saturationActive = true;
                inAdjustMode = true;
                primarySeekBar.setProgress(saturationValue);
                titleText.setText(getString(R.string.txt_saturation));
                subtitleText.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                highlightPanel.setVisibility(View.GONE);
                break;
            case 3: // contrast
                resetFlags();
                contrastActive = true;
                inAdjustMode = true;
                primarySeekBar.setProgress(contrastValue);
                titleText.setText(getString(R.string.txt_contrast));
                subtitleText.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                highlightPanel.setVisibility(View.GONE);
                break;
            case 4: // warmth
                resetFlags();
                warmthActive = true;
                inAdjustMode = true;
                primarySeekBar.setProgress(warmthValue);
                titleText.setText(getString(R.string.txt_warmth));
                subtitleText.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                highlightPanel.setVisibility(View.GONE);
                break;
            case 5: // exposure
                resetFlags();
                exposureActive = true;
                inAdjustMode = true;
                primarySeekBar.setProgress(exposureValue);
                titleText.setText(getString(R.string.txt_exposure));
                subtitleText.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                highlightPanel.setVisibility(View.GONE);
                break;
            case 6: // hue
                resetFlags();
                hueActive = true;
                inAdjustMode = true;
                primarySeekBar.setProgress(hueValue);
                titleText.setText(getString(R.string.txt_hue));
                subtitleText.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                highlightPanel.setVisibility(View.GONE);
                break;
            case 7: // sketch
                resetFlags();
                sketchActive = true;
                inAdjustMode = true;
                primarySeekBar.setProgress(sketchValue);
                titleText.setText(getString(R.string.txt_sketch));
                subtitleText.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                highlightPanel.setVisibility(View.GONE);
                break;
            case 8: // shadow / highlight
                resetFlags();
                shadowActive = true;
                inAdjustMode = true;
                // Shadow/highlight uses both sliders.
                primarySeekBar.setProgress(shadowValue);
                secondarySeekBar.setProgress(highlightValue);
                highlightPanel.setVisibility(View.VISIBLE);
                opacityPanel.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.txt_shadow));
                subtitleText.setText(getString(R.string.txt_highlight));
                subtitleText.setVisibility(View.VISIBLE);
                break;
            case 9: // vignette
                // Vignette uses the second slider for its range, as shadow/highlight does for
                // highlight.
                resetFlags();
                vignetteActive = true;
                inAdjustMode = true;
                primarySeekBar.setProgress(vignetteValue);
                secondarySeekBar.setProgress(vignetteRangeValue);
                titleText.setText(getString(R.string.txt_vignette));
                subtitleText.setText(getString(R.string.txt_range));
                highlightPanel.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                opacityPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a mirrored copy with a matrix: (1, -1) mirrors top to bottom for verticalFlip, and
     * (-1, 1) mirrors left to right for horizontalFlip; any other type leaves the matrix as
     * identity. The copy's density is the baseline 160 times the display density, for example 320
     * at density 2.0.
     */
    private Bitmap flipBitmap(Bitmap source, int type) {
        Matrix matrix = new Matrix();
        if (type == verticalFlip) {
            matrix.preScale(1, -1);
        } else if (type == horizontalFlip) {
            matrix.preScale(-1, 1);
        }
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        float density = DisplayUtils.getDensity(activity);
        result.setDensity((int) (DisplayMetrics.DENSITY_DEFAULT * density));
        return result;
    }

    /**
     * Shows the option icons and labels and tracks one selected item, drawn in the theme color
     * while the others use the text color. Its click handler also records adjustBase, keeps
     * neighbours in view and calls selectOption.
     */
    public class BottomAdapter extends RecyclerView.Adapter {
        final private Context context;
        final private int[] iconResources;
        final private int[] labelResources;
        final private int colorSelected;
        final private int colorDefault;
        private int selectedPosition;
        private ImageView selectedIcon;
        private TextView selectedLabel;
        /**
         * Adapter position of the last bound holder; a higher new position slides in from the
         * left, a lower one from the right.
         */
        private int lastPosition;

        BottomAdapter(Context context, int[] icons, int[] labels) {
            this.context = context;
            iconResources = icons;
            labelResources = labels;
            // The two-argument getColor exists from API 23; older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                colorSelected = context.getResources().getColor(R.color.color_theme, null);
                colorDefault = context.getResources().getColor(R.color.text_color, null);
            } else {
                colorSelected = context.getResources().getColor(R.color.color_theme);
                colorDefault = context.getResources().getColor(R.color.text_color);
            }
        }

        public class BottomViewHolder extends RecyclerView.ViewHolder {
            final private ImageView iconView;
            final private TextView labelView;
            final private LinearLayout itemLayout;

            BottomViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.imageView);
                labelView = itemView.findViewById(R.id.textView);
                itemLayout = itemView.findViewById(R.id.layoutBottom);
            }
        }

        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.bottom_adapter_item, viewGroup, false);
            return new BottomViewHolder(itemView);
        }

        void bindItem(BottomViewHolder holder, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.left_to_right : R.anim.right_to_left);
            holder.itemView.startAnimation(animation);
            lastPosition = holder.getAdapterPosition();

            // The id carries the position to the click handler, which reads it back through
            // view.getId().
            holder.itemLayout.setId(position);
            // The holder bound to the selected position becomes the tracked selected one, so the
            // highlight follows the item when holders are recycled.
            if (selectedPosition == position && selectedIcon != null && selectedLabel != null) {
                selectedIcon = holder.iconView;
                selectedLabel = holder.labelView;
                selectedIcon.setColorFilter(colorSelected);
                selectedLabel.setTextColor(colorSelected);
            } else {
                holder.iconView.setColorFilter(colorDefault);
                holder.labelView.setTextColor(colorDefault);
            }
            holder.iconView.setImageResource(iconResources[position]);
            holder.labelView.setText(context.getResources().getText(labelResources[position]));
            holder.itemLayout.setOnClickListener(view -> {
                // Clears the old highlight before the clicked item takes it.
                if (selectedIcon != null && selectedLabel != null) {
                    selectedIcon.setColorFilter(colorDefault);
                    selectedLabel.setTextColor(colorDefault);
                }
                // Only a change of option takes the current result as the new base; tapping the
                // same option again keeps the old base, so its next render still starts from the
                // image as it was when first picked.
                if (selectedPosition != view.getId()) {
                    adjustBase = currentBitmap;
                }
                selectedPosition = view.getId();
                selectedIcon = holder.iconView;
                selectedLabel = holder.labelView;
                selectedIcon.setColorFilter(colorSelected);
                selectedLabel.setTextColor(colorSelected);
                int clickedPosition = holder.getAdapterPosition();
                // Scrolls one item past an edge: with items 2 to 5 visible, clicking 5 scrolls to
                // 6 and clicking 2 scrolls to 1, so the neighbour comes into view.
                if (optionList.getLayoutManager() != null) {
                    if (clickedPosition > optionLayoutManager.findLastVisibleItemPosition() - 1) {
                        optionList.getLayoutManager().scrollToPosition(optionLayoutManager.findLastVisibleItemPosition() + 1);
                    } else if (clickedPosition < optionLayoutManager.findFirstVisibleItemPosition() + 1) {
                        optionList.getLayoutManager().scrollToPosition(optionLayoutManager.findFirstVisibleItemPosition() - 1);
                    }
                }
                // Uses the holder's current adapter position rather than the id stored at bind
                // time.
                selectOption(clickedPosition);
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BottomViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // labelResources must be at least this long, since bindItem reads both arrays at the
            // same position.
            return iconResources.length;
        }
    }

}
