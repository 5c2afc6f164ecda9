/*
 * Shows a two-level effect picker over a preview image and renders the chosen filter with a GL
 * image view. A small GL view is handed to the category list (EffectAdapter) and the sub-effect
 * list (EffectsAdapter). Picking a category opens its sub list. Picking a sub effect looks up a
 * config string in FilterConfigs and has the main GL view render it, and the result bitmap
 * replaces previewBitmap and the image in myTouchView. Opacity changes re-render the same config
 * with a filter intensity. Selection state lives in static fields here and in both adapters, so it
 * outlives a fragment instance; Done copies it into the saved* statics and publishes previewBitmap
 * through BitmapCache.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CircleImageView;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CustomRelativeLayout;

import app.adapters.EffectAdapter;
import app.adapters.EffectsAdapter;
import app.sticker.display.DisplayUtils;
import app.listeners.EffectCallbacks;
import app.sticker.network.NetworkUtils;
import app.utils.BitmapCache;
import app.sticker.util.BitmapUtils;
import app.utils.FilterConfigs;

import org.wysaid.view.ImageGLSurfaceView;

public class EffectFragment extends Fragment implements View.OnClickListener {
    /**
     * Effect Fragment to apply effect
     */
    public static CircleImageView savedEffectView;
    /**
     * The saved* statics hold the selection copied on Done. When the main GL surface is created
     * again, they are written back into the adapters and the saved filter config is rendered
     * again.
     */
    public static CircleImageView savedSubEffectView;
    /**
     * Holds the category index of the applied effect. selectEffect sets it from selectedCategory,
     * picking category 0 resets it to 0, and showEffectList scrolls the category list to it.
     */
    public static int selectedEffect = 0;


    /**
     * Static, so the open category outlives a rebuilt view. Position 0 is the entry that clears
     * the selection instead of opening a sub list.
     */
    private static int selectedCategory;
    private static int savedEffectIndex;
    private static int savedSubEffectIndex;
    private static int savedEffectLevel;
    private static String savedFilterConfig = "";
    private ImageGLSurfaceView glSurfaceView;
    private ImageGLSurfaceView effectGlSurfaceView;
    private ProgressBar progressBar;
    private EffectFragmentListener listener;
    private ImageView myTouchView;

    private RecyclerView effectList;
    private RecyclerView effectSubList;
    private LinearLayoutManager effectLayoutManager;
    private LinearLayoutManager subLayoutManager;
    private LinearLayout layEffect;
    @SuppressLint("StaticFieldLeak")
    private LinearLayout layEffectSub;
    /**
     * Created in onCreateView and passed to a new adapter each time a list is shown.
     */
    private EffectCallbacks.EffectSelectListener effectClickListener, subEffectClickListener;
    /**
     * Config string rendered by glSurfaceView. Selecting index 0 at either level sets it to the
     * empty string, and applyOpacity sets it again before each intensity change.
     */
    private String filterConfig = "";
    /**
     * Display size, read in onCreate. It is used to scale the original bitmap and to map a touch's
     * Y position onto the opacity range.
     */
    private int imageWidth, imageHeight;
    /**
     * Latest rendered result. Done publishes it only when it is non-null.
     */
    private Bitmap previewBitmap;
    /**
     * Last value passed to applyOpacity; each non-zero sub-effect pick resets it to 125.
     */
    private int opacity = 250;
    private VerticalSeekBar sbOpacity;
    private LinearLayout layOpacity;
    private FragmentActivity activity;
    /**
     * Positions replayed by onActivityResult for request codes 205 and 206.
     */
    private int pendingCategory;
    private int pendingSubEffect;
    private static int selectedSubEffect;

    public static EffectFragment newInstance() {
        return new EffectFragment();
    }

    /**
     * initialize effect/selection  values to zero of every group/category/sub category
     **/
    private void resetEffectState() {
        /* SUB EFFECT LIST */
        EffectsAdapter.selectedView = null;
        // Clears only the adapter selection statics and selectedEffect. selectedCategory,
        // selectedSubEffect and the saved* values are kept, so a later surface creation can still
        // restore the Done selection.
        EffectsAdapter.selectedId = 0;
        EffectsAdapter.selectedGroup = 0;

        /* EFFECT LIST */
        EffectAdapter.selectedView = null;
        selectedEffect = 0;
    }


    /**
     * notify listener on effect list Done click
     **/
    private void notifyListener() {
        if (listener != null) listener.onEffectDone();
    }

    private void showEffectList() {
        // If either index is 0, the whole selection is treated as empty and the list scrolls back
        // to position 0; otherwise it scrolls to the applied category.
        if (selectedSubEffect == 0 || selectedCategory == 0) {
            selectedEffect = 0;
            selectedCategory = 0;
            selectedSubEffect = 0;
        }
        layEffect.setVisibility(View.VISIBLE);
        // Rebuilt on every call and backed by the thumbnail surface.
        effectList.setAdapter(new EffectAdapter(activity, effectGlSurfaceView, effectClickListener));
        if (effectList.getLayoutManager()!=null) {
            effectList.getLayoutManager().scrollToPosition(selectedEffect);
        }
    }

    private void showEffectSubList() {
        // Swaps the category row for the sub-effect row of selectedCategory. The adapter is
        // recreated each time and scrolled to selectedSubEffect.
        layEffect.setVisibility(View.GONE);
        layEffectSub.setVisibility(View.VISIBLE);
        effectSubList.setAdapter(new EffectsAdapter(activity, selectedCategory, effectGlSurfaceView, subEffectClickListener));
        if (effectSubList.getLayoutManager()!=null) {
            effectSubList.getLayoutManager().scrollToPosition(selectedSubEffect);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Replays a category or sub-effect choice; resultCode and intent are ignored, and any
        // other request code does nothing.
        switch (requestCode) {
            case 205:
                selectCategory(pendingCategory);
                break;
            case 206:

                selectEffect(pendingSubEffect);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement EffectFragmentListener, or attaching fails at once with
        // a RuntimeException.
        if (context instanceof EffectFragmentListener) {
            listener = (EffectFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnEffectFragmentListener");
        }
    }

    /**
     * An interface to handle user interaction with fragment.
     */
    public interface EffectFragmentListener {
        // call when user select done with selection
        void onEffectDone();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgEffectDone) {
            // The selection is snapshotted before previewBitmap is checked, so the saved* values
            // change even when the toast is shown instead of notifying the host.
            savedEffectView = EffectsAdapter.selectedView;
            savedEffectIndex = EffectsAdapter.selectedId;
            savedSubEffectIndex = EffectsAdapter.selectedGroup;
            savedSubEffectView = EffectAdapter.selectedView;
            savedEffectLevel = selectedEffect;
            savedFilterConfig = filterConfig;
            if (previewBitmap != null) {
                BitmapCache.scaledBitmap = previewBitmap;
                notifyListener();

            } else {
                Toast.makeText(activity, "Please Select Effect First", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     *  initialize values in effect fragment oncreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // The sizes are read only when the activity is available; otherwise they stay 0.
        if (activity != null) {
            imageWidth = DisplayUtils.getDisplayWidth(activity);
            imageHeight = DisplayUtils.getDisplayHeight(activity);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    /*Inflate Effect/opacity Fragment*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect, container, false);
        /* opacity seekbar */
        sbOpacity = view.findViewById(R.id.adjustOpacity);
        // Range 0..250, starting at its middle, 125.
        sbOpacity.setMax(250);
        sbOpacity.setProgress(125);
        sbOpacity.setOnSeekBarChangeListener(new OpacityChangeListener(this));
        /* touch view to change opacity */
        CustomRelativeLayout relSnackBar = view.findViewById(R.id.relSnackBar);
        relSnackBar.setOnTouchListener((v, event) -> {
            // Maps the finger's Y position across imageHeight onto the seek bar range. With
            // imageHeight 2000 and max 250, Y=800 gives (800/2000)*250 = 100. A result of 0 is
            // raised to 1.
            int progress = (int) ((event.getY() / imageHeight) * sbOpacity.getMax());
            if (progress == 0) progress = 1;
            sbOpacity.setProgress(progress);
            int action = event.getAction();
            // The masked-action test matches only a finger lift, so only that event renders the
            // filter; down and move events just move the seek bar.
            if ((event.getActionMasked() & action) == MotionEvent.ACTION_UP) {
                try {
                    applyOpacity(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return true;
        });
        /*Effect Category Click*/
        effectClickListener = position -> {
            // Both branches select the category. When online, AdManager.adClickCount is also
            // counted and wraps back to 0 once it passes 5.
            if (NetworkUtils.isOnline()) {
                selectCategory(position);
                AdManager.adClickCount++;
                if (AdManager.adClickCount > 5) {
                    AdManager.adClickCount = 0;
                }

            } else {
                selectCategory(position);
            }
        };
        /*Sub Effect Click*/
        subEffectClickListener = position -> {
            // Same pattern as the category listener, except AdManager.subEffectClickCount wraps
            // back to 0 once it passes 2.
            if (NetworkUtils.isOnline()) {
                selectEffect(position);
                AdManager.subEffectClickCount++;
                if (AdManager.subEffectClickCount > 2) {
                    AdManager.subEffectClickCount = 0;
                }
            } else {
                selectEffect(position);
            }
        };
        // The preview starts as the original image scaled to the display. If the cache has no
        // original, it stays null until a render fills it.
        if (BitmapCache.originalBitmap != null)
            previewBitmap = BitmapUtils.scaleBitmap(BitmapCache.originalBitmap, imageWidth, imageHeight);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        myTouchView = view.findViewById(R.id.myTouchView1);
        // Until a filter renders, the visible image is whatever BitmapCache.scaledBitmap holds.
        myTouchView.setImageBitmap(BitmapCache.scaledBitmap);
        myTouchView.setScaleX(1.0F);
        myTouchView.setScaleY(1.0F);
        myTouchView.invalidate();
        glSurfaceView = view.findViewById(R.id.imageGlSurfaceView);
        glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        effectGlSurfaceView = view.findViewById(R.id.imageGlSurfaceViewEffect);
        effectGlSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // Once the main surface exists, it takes previewBitmap as input and stays invisible at
        // alpha 0, while myTouchView shows results. If a Done selection was saved, it is restored
        // into the adapters and rendered, and the result replaces previewBitmap.
        glSurfaceView.setSurfaceCreatedCallback(() -> activity.runOnUiThread(() -> {
            glSurfaceView.setAlpha(0);
            glSurfaceView.setImageBitmap(previewBitmap);
            if (savedEffectView != null) {
                EffectsAdapter.selectedView = savedEffectView;
                EffectsAdapter.selectedId = savedEffectIndex;
                EffectsAdapter.selectedGroup = savedSubEffectIndex;
                EffectAdapter.selectedView = savedSubEffectView;
                selectedEffect = savedEffectLevel;
                filterConfig = savedFilterConfig;
                glSurfaceView.setFilterWithConfig(filterConfig);
                glSurfaceView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> {
                    glSurfaceView.setAlpha(0);
                    previewBitmap = bitmap;
                    myTouchView.setImageBitmap(bitmap);
                }));
            }
            // Hides the spinner shown at creation, whether or not a selection was restored.
            progressBar.setVisibility(View.GONE);
        }));
        // The thumbnail surface gets a 320-scaled copy of the preview and the first config. Only
        // after that is the category list built, because EffectAdapter receives this view.
        effectGlSurfaceView.setSurfaceCreatedCallback(() -> activity.runOnUiThread(() -> {
            effectGlSurfaceView.setImageBitmap(BitmapUtils.scaleBitmap(previewBitmap, 320));
            effectGlSurfaceView.setFilterWithConfig(FilterConfigs.configs[0]);
            effectGlSurfaceView.setAlpha(0);
            showEffectList();
        }));
        layEffect = view.findViewById(R.id.layout_effect);
        layEffectSub = view.findViewById(R.id.layout_effect_sub);
        effectLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        subLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        effectList = view.findViewById(R.id.recyclerViewEffect);
        effectSubList = view.findViewById(R.id.recyclerViewEffectSub);
        effectList.setLayoutManager(effectLayoutManager);
        effectSubList.setLayoutManager(subLayoutManager);
        layOpacity = view.findViewById(R.id.layAdjustOpacity);
        // Stays hidden until a non-zero sub effect is chosen.
        layOpacity.setVisibility(View.GONE);
        view.findViewById(R.id.imgEffectDone).setOnClickListener(this);
        return view;
    }

    /**
     * select category position to  call for sub category/effects list
     */
    private void selectCategory(int position) {
        // Keeps the tapped item off the edges. With items 3..7 visible, tapping 7 scrolls to 8 and
        // tapping 3 scrolls to 2, while taps on 4 to 6 do not scroll.
        if(effectList.getLayoutManager()!=null) {
            if (position > effectLayoutManager.findLastVisibleItemPosition() - 1) {
                effectList.getLayoutManager().scrollToPosition(effectLayoutManager.findLastVisibleItemPosition() + 1);
            } else if (position < effectLayoutManager.findFirstVisibleItemPosition() + 1) {
                effectList.getLayoutManager().scrollToPosition(effectLayoutManager.findFirstVisibleItemPosition() - 1);
            }
        }

        selectedCategory = position;
        // Category 0 clears every selection and the opacity panel, then renders with the empty
        // config. It publishes the result to BitmapCache and notifies the host as Done would. Any
        // other category only opens its sub list.
        if (selectedCategory == 0) {
            selectedEffect = 0;
            selectedSubEffect = 0;
            savedSubEffectView = null;
            savedEffectView = null;
            EffectAdapter.selectedView = null;
            EffectsAdapter.selectedView = null;
            layOpacity.setVisibility(View.GONE);
            filterConfig = "";
            // Posting defers the render to the view's queue. The result callback moves to the UI
            // thread before touching views.
            glSurfaceView.post(() -> {
                try {
                    glSurfaceView.setFilterWithConfig(filterConfig);
                    glSurfaceView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> {
                        filterConfig = "";
                        previewBitmap = bitmap;
                        myTouchView.setImageBitmap(bitmap);
                        BitmapCache.scaledBitmap = previewBitmap;
                        progressBar.setVisibility(View.GONE);
                        notifyListener();
                    }));
                } catch (Exception e) {
                }
            });


        } else {
            showEffectSubList();
        }
    }

    /*
      moving to [position] in list and selecting effect at same time
     */
    private void selectEffect(int position) {

        // The spinner stays visible until the posted render delivers its bitmap.
        progressBar.setVisibility(View.VISIBLE);
        if(effectSubList.getLayoutManager()!=null) {
            // Same edge-scrolling rule as selectCategory, applied to the sub list.
            if (position > subLayoutManager.findLastVisibleItemPosition() - 1) {
                effectSubList.getLayoutManager().scrollToPosition(subLayoutManager.findLastVisibleItemPosition() + 1);
            } else if (position < subLayoutManager.findFirstVisibleItemPosition() + 1) {
                effectSubList.getLayoutManager().scrollToPosition(subLayoutManager.findFirstVisibleItemPosition() - 1);
            }
        }
        // selectedEffect takes the category, not the sub position, so the category list later
        // reopens scrolled to that category.
        selectedEffect = selectedCategory;
        selectedSubEffect = position;
        // Sub effect 0 clears the filter and selections; previousView remembers the category view
        // that was highlighted before the clear.
        if (position == 0) {
            filterConfig = "";
            layOpacity.setVisibility(View.GONE);
            EffectAdapter.previousView = EffectAdapter.selectedView;
            EffectAdapter.selectedView = null;
            EffectsAdapter.selectedView = null;
            savedEffectView = null;
            savedSubEffectView = null;
        } else {
            layOpacity.setVisibility(View.VISIBLE);
            opacity = 125;
            sbOpacity.setProgress(opacity);
            // Restores the category highlight remembered when sub effect 0 was last chosen.
            if (EffectAdapter.previousView != null) {
                EffectAdapter.selectedView = EffectAdapter.previousView;
            } else {
                EffectAdapter.previousView = null;
            }
            // Two-step lookup: the category's row in AssetLoader.gridIndexes maps the sub-list
            // position to a FilterConfigs index. For example, if gridIndexes.get(2).get(5) were
            // 17, configs[17] would be used.
            filterConfig = FilterConfigs.configs[AssetLoader.gridIndexes.get(selectedCategory).get(position)];
        }
        glSurfaceView.post(() -> {
            try {
                glSurfaceView.setFilterWithConfig(filterConfig);
                glSurfaceView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> {

                    myTouchView.setImageBitmap(bitmap);
                    previewBitmap = bitmap;
                    progressBar.setVisibility(View.GONE);
                    // Only sub effect 0 publishes and notifies right away; other picks wait for
                    // Done, so opacity can still be adjusted.
                    if (position == 0) {
                        BitmapCache.scaledBitmap = previewBitmap;
                        notifyListener();
                    }
                }));

            } catch (Exception e) {
            }
        });


    }

    /*changing opacity at different value*/
    final void applyOpacity(Integer value) {
        // null becomes 0 and 0 becomes 1, so intensity is never 0. Progress 125 gives intensity
        // 1.25, and the max of 250 gives 2.5.
        if (value == null) value = 0;
        if (value == 0) value = 1;
        float intensity = value / 100.0f;
        opacity = value;
        // The config is set again before the intensity, so the intensity applies to the current
        // filter. The GL view stays at alpha 0 throughout, and the result goes to myTouchView.
        glSurfaceView.setAlpha(0);
        glSurfaceView.post(() -> {
            try {
                glSurfaceView.setAlpha(0);
                glSurfaceView.setFilterWithConfig(filterConfig);

                if (intensity != 0) {
                    glSurfaceView.setFilterIntensity(intensity);
                }
                glSurfaceView.getResultBitmap(bitmap -> {
                    glSurfaceView.setAlpha(0);
                    activity.runOnUiThread(() -> {
                        glSurfaceView.setAlpha(0);
                        previewBitmap = bitmap;
                        myTouchView.setImageBitmap(previewBitmap);
                        progressBar.setVisibility(View.GONE);
                    });
                });

            } catch (Exception e) {
            }
        });
    }

    public boolean handleBackPress() {

        // From the sub list, back returns to the category list and reports false, meaning the
        // press was handled here.
        if (layEffectSub.getVisibility() == View.VISIBLE ) {
            layEffectSub.setVisibility(View.GONE);
            layOpacity.setVisibility(View.GONE);
             showEffectList();
             return false;
        }
        // Reached only when the category list is already showing; clears adapter selection state
        // and returns true.
        resetEffectState();
        return true;
    }
}
