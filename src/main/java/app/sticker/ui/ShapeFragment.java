/*
 * Lets the user lay a shape image over the cached original photo, preview it, and hand the result
 * to the editing activity. The horizontal thumbnail list, filled from locally stored shapes, and
 * the grid of server-fetched shapes both report picks through one shared shapeSelectedCallback,
 * which loads the bitmap, blends it onto baseBitmap and closes the grid. The more buttons start a
 * fetch, and once loadShapeList gets the list an ad runs before showShapeGrid adds the grid. Done
 * copies the shape into ImageEditingActivity statics and keeps URL, view and position in static
 * fields so a recreated fragment restores the selection.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.activity.FullScreenAdBasic;
import com.syneno.selfiecameraexpert.fotoblur.activity.FullScreenAdGradient;
import com.syneno.selfiecameraexpert.fotoblur.activity.FullScreenAdRoundRect;
import com.syneno.selfiecameraexpert.fotoblur.activity.ImageEditingActivity;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PhotoShapesDao;
import com.startapp.android.publish.adsCommon.StartAppAd;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.adapters.ThumbnailAdapter;
import app.listeners.ShapeSelectListener;
import app.sticker.network.NetworkUtils;
import app.sticker.util.AdCache;
import app.utils.BitmapCache;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;

import java.util.ArrayList;

public class ShapeFragment extends Fragment implements View.OnClickListener {

    /**
     * Static so it outlives the fragment: it is set from selectedShapeUrl on Done and copied back
     * in onViewCreated when a saved preview exists.
     */
    private static String savedShapeUrl = "";
    /**
     * URL of the latest shape whose bitmap loaded; only Done promotes it into savedShapeUrl.
     */
    private static String selectedShapeUrl = "";
    /**
     * Set in onAttach and cleared in onDetach, which is why every call through it is null-checked.
     */
    private OnShapeSelectedListener listener;
    /**
     * The opacity controls stay hidden until a shape bitmap loads and are hidden again when the
     * shape is removed.
     */
    private LinearLayout opacityLayout;
    private RecyclerView shapeRecyclerView;

    ProgressBar progressBar;
    /**
     * Stops repeated taps from starting more fetches. It is set before fetchShapes and cleared
     * when the grid is removed, when the list is empty, or on back. A successful fetch leaves it
     * true while the grid is open.
     */
    boolean isLoading;

    /**
     * Built only by loadShapeList, and showShapeGrid adds this same instance, so opening the grid
     * relies on a list having arrived first.
     */
    private ShapeGridFragment shapeGridFragment;

    //shape
    @SuppressLint("StaticFieldLeak")
    public static ImageView previewImage;
    /**
     * Holds ThumbnailAdapter.selectedPosition at Done time, and is restored into it on rebuild.
     */
    private static int savedShapePosition;
    /**
     * The unshaped photo. Each preview starts from it, so picking a second shape replaces the
     * first instead of stacking on it.
     */
    Bitmap baseBitmap;
    /**
     * Null means no shape is chosen, and Done refuses to apply until it is set.
     */
    Bitmap shapeBitmap;
    ImageView touchView;
    /**
     * Passed to BitmapUtils.applyMode for every preview and copied to
     * ImageEditingActivity.shapeMode on Done; a new instance starts at 1.
     */
    int blendMode = 1;
    /**
     * Captured in onViewCreated; fragment transactions and DAO reads go through it.
     */
    FragmentActivity hostActivity;
    private ShapeSelectListener shapeSelectedCallback;

    /**
     * onShapeApplied follows a successful Done, and onShapeRemoved follows the no-shape button.
     */
    public interface OnShapeSelectedListener {
        void onShapeRemoved();

        void onShapeApplied();
    }


    /**
     * 203 is the request code used to launch the full-screen ad activities, so their return opens
     * the shape grid whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 203) showShapeGrid();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException.
        if (context instanceof OnShapeSelectedListener) {
            this.listener = (OnShapeSelectedListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnShapeSelectedListener");
    }

    @Override
    public void onClick(View view) {
        // layoutBottom is registered too but reaches the empty default, so its clicks do nothing
        // here.
        switch (view.getId()) {
            case R.id.imgShapeDone:
                if (this.shapeBitmap != null) {
                    ImageEditingActivity.customBgBitmap = this.shapeBitmap;
                    ImageEditingActivity.customBgEnabled = true;
                    // URL, thumbnail view and position are kept in statics so onViewCreated can
                    // rebuild this selection after the fragment is recreated.
                    savedShapeUrl = selectedShapeUrl;
                    previewImage = ThumbnailAdapter.selectedView;
                    savedShapePosition = ThumbnailAdapter.selectedPosition;
                    ImageEditingActivity.shapeMode = this.blendMode;
                    if (this.listener != null) {
                        this.listener.onShapeApplied();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Select Shape First", Toast.LENGTH_SHORT).show();
                }

                return;
            case R.id.moreShapeImageView:
            case R.id.moreShapeTextView:
            case R.id.moreShapeView:
                if (NetworkUtils.isOnline()) {
                    // Taps while a fetch is running are ignored, and when offline a toast is shown
                    // and nothing starts.
                    if (!isLoading) {
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        fetchShapes();
                        return;
                    }
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                return;
            case R.id.noShapeImageView:
                // Removes the shape. It restores the original photo and clears the selection in
                // both ThumbnailAdapter and ImageEditingActivity. It also nulls previewImage, so
                // the next onViewCreated restores nothing.
                ShapeFragment.this.baseBitmap = BitmapCache.originalBitmap;
                if (ShapeFragment.this.touchView != null) {
                    ShapeFragment.this.touchView.setImageBitmap(ShapeFragment.this.baseBitmap);
                }
                if (ShapeFragment.this.opacityLayout != null) {
                    ShapeFragment.this.opacityLayout.setVisibility(View.GONE);
                }
                ThumbnailAdapter.selectedView = null;
                ImageEditingActivity.customBgEnabled = false;
                ImageEditingActivity.customBgBitmap = null;
                ShapeFragment.this.shapeBitmap = null;
                ShapeFragment.previewImage = null;
                // The list is rebuilt from the DAO and scrolled back to the start.
                setupShapeList(0);
                if (ShapeFragment.this.listener != null) {
                    ShapeFragment.this.listener.onShapeRemoved();
                }
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_shape, viewGroup, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


    @Override
    public void onViewCreated(final View rootView, Bundle bundle) {
        super.onViewCreated(rootView, bundle);
        hostActivity = getActivity();
        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        baseBitmap = BitmapCache.originalBitmap;
        touchView = rootView.findViewById(R.id.myTouchView1);
        touchView.setImageBitmap(baseBitmap);
        touchView.setScaleX(1.0f);
        touchView.setScaleY(1.0f);
        touchView.invalidate();

        VerticalSeekBar seekBar = rootView.findViewById(R.id.adjustOpacity);
        // The seek bar spans 0 to 255 and starts at 1, and its changes go to
        // BlendModeSeekListener, which receives this fragment.
        seekBar.setMax(255);
        seekBar.setProgress(1);
        seekBar.setOnSeekBarChangeListener(new BlendModeSeekListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecyclerView = rootView.findViewById(R.id.recyclerViewShape);
        shapeRecyclerView.setLayoutManager(layoutManager);
        ShapeFragment.this.opacityLayout = rootView.findViewById(R.id.layAdjustOpacity);
        ShapeFragment.this.opacityLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.noShapeImageView).setOnClickListener(this);
        rootView.findViewById(R.id.imgShapeDone).setOnClickListener(this);
        rootView.findViewById(R.id.moreShapeImageView).setOnClickListener(this);
        rootView.findViewById(R.id.moreShapeTextView).setOnClickListener(this);
        rootView.findViewById(R.id.moreShapeView).setOnClickListener(this);
        rootView.findViewById(R.id.layoutBottom).setOnClickListener(this);

        // Shared by the thumbnail list and the grid. It must exist before setupShapeList runs at
        // the end of this method, because the adapter is given it there.
        this.shapeSelectedCallback = new ShapeSelectListener() {
            @Override
            public void onShapeSelected(final int position, final String shapeUrl, String shapeData, boolean isBundle) {    //position in array
                progressBar.setVisibility(View.VISIBLE);
                Bitmap shape = null;
                try {
                    // loadImageSync blocks the calling thread. An OutOfMemoryError or other
                    // failure leaves shape null, which keeps the previous shapeBitmap and preview.
                    shape = ImageLoader.getInstance().loadImageSync(shapeUrl);//load bitmap from url
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shape != null) {
                    opacityLayout.setVisibility(View.VISIBLE);
                    shapeBitmap = shape;
                    selectedShapeUrl = shapeUrl;
                    // Each pick starts again from baseBitmap: applyMode with the current
                    // blendMode, then overlay with the new shape.
                    Bitmap base = BitmapUtils.applyMode(ShapeFragment.this.baseBitmap, ShapeFragment.this.blendMode);
                    Bitmap effected = BitmapUtils.overlay(base, shapeBitmap);
                    ShapeFragment.this.touchView.setImageBitmap(effected);
                }
                // The grid closes only if it is showing, and only then is isLoading cleared so
                // more shapes can be fetched. A failed image load still closes it.
                if (shapeGridFragment != null && shapeGridFragment.isVisible() && hostActivity != null && hostActivity.getSupportFragmentManager() != null) {
                    FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(shapeGridFragment);
                    transaction.commitAllowingStateLoss();
                    isLoading = false;
                }

                // When isBundle is true, the thumbnail list is rebuilt and scrolled to the picked
                // position.
                if (isBundle) {
                    setupShapeList(position);
                }
                progressBar = rootView.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
            }
        };
        // Restores a preview saved by an earlier Done. The adapter statics get the saved view and
        // position back, and the saved URL is reloaded and rendered with this instance's
        // blendMode.
        if (ShapeFragment.previewImage != null) {
            ThumbnailAdapter.selectedView = ShapeFragment.previewImage;
            ThumbnailAdapter.selectedPosition = ShapeFragment.savedShapePosition;
            selectedShapeUrl = savedShapeUrl;

            Bitmap shapeBitmap = null;
            try {
                shapeBitmap = ImageLoader.getInstance().loadImageSync(selectedShapeUrl);//load bitmap from url
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If reloading fails, shapeBitmap stays null and Done refuses until a new pick.
            if (shapeBitmap != null) {
                this.shapeBitmap = shapeBitmap;
                Bitmap base = BitmapUtils.applyMode(ShapeFragment.this.baseBitmap, ShapeFragment.this.blendMode);
                Bitmap effected = BitmapUtils.overlay(base, this.shapeBitmap);
                this.touchView.setImageBitmap(effected);
            }
        }

        // Built last so the adapter gets the callback and sees any restored selection statics.
        setupShapeList(0);
    }

    public static ShapeFragment newInstance() {
        return new ShapeFragment();
    }

    /**
     * Rotates ad networks per call: adSourceIndex cycles 0,1,2,0. Every path ends by opening the
     * shape grid, either at once or when the ad closes.
     */
    private void showInterstitialAd() {
        // When offline, every ad is skipped, and because this path returns before the counter
        // update, adSourceIndex is left unchanged.
        if (NetworkUtils.isOnline()) {
            switch (AdManager.adSourceIndex) {
                case 0:
                    AdManager.showAdMobInterstitial(new ShapeAdCloseListener(this));
                    break;
                case 1:
                    // Without a cached full-screen ad, this source goes straight to the grid.
                    if (AdCache.fullScreenAd != null) {
                        // adScreenIndex picks the screen. At 1 it opens the basic one and becomes
                        // 2, and at 2 it opens the gradient one and becomes 3. At 3 it resets to
                        // 0, opens the rounded one, and the increment below makes it 1 again.
                        switch (AdManager.adScreenIndex) {
                            case 1:
                                // Launched for result with code 203, so onActivityResult opens the
                                // grid when the screen closes.
                                startActivityForResult(new Intent(getActivity(), FullScreenAdBasic.class).putExtra("resultCode", 203), 203);
                                break;
                            case 2:
                                startActivityForResult(new Intent(getActivity(), FullScreenAdGradient.class).putExtra("resultCode", 203), 203);
                                break;
                            case 3:
                                AdManager.adScreenIndex = 0;
                                startActivityForResult(new Intent(getActivity(), FullScreenAdRoundRect.class).putExtra("resultCode", 203), 203);
                                break;
                        }
                        AdManager.adScreenIndex++;
                        break;
                    }
                    showShapeGrid();
                    break;
                case 2:
                    AdManager.showStartAppAd(getActivity(), StartAppAd.AdMode.AUTOMATIC, new ShapeStartAppAdListener(this));
                    break;
                default:
                    showShapeGrid();
                    break;
            }
            // Example: at index 2 that ad is shown, the index becomes 3, exceeds 2 and wraps to 0.
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2) {
                AdManager.adSourceIndex = 0;
                return;
            }
            return;
        }
        showShapeGrid();
    }

    /**
     * Sends the ids of locally stored shapes, wrapped by AdCache.buildIdsBody under "PhotoShapes",
     * to the endpoint for this package. The reply is handled later by ShapesResponseCallback on
     * the enqueued call.
     */
    private void fetchShapes() {

        Gson gson = new Gson();
        ArrayList<ShapeResponse.ShapeItem> preShapes = new PhotoShapesDao().getAll(hostActivity);
        ArrayList<Integer> shapeIds = new ArrayList<>();
        for (int i = 0; i < preShapes.size(); i++) {
            shapeIds.add(preShapes.get(i).getId());
        }
        JsonObject jsonBody = AdCache.buildIdsBody("PhotoShapes", shapeIds);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // No request goes out without a host activity.
        if (hostActivity != null) {
            apiService.getUrlData("http://content.example/api/public/" + hostActivity.getPackageName() + "/PhotoShape", jsonBody).enqueue(new ShapesResponseCallback(ShapeFragment.this, gson));
        }
    }

    /**
     * Adds the grid over the host's source_fragment container. commitAllowingStateLoss lets this
     * run even after the host has saved its state, where commit would throw. Each call adds the
     * grid, and it is removed by the selection callback or handleBackPress.
     */
    final void showShapeGrid() {
        if (hostActivity != null && hostActivity.getSupportFragmentManager() != null) {
            FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.source_fragment, shapeGridFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Called with the fetched list in AdCache.shapeResponse. A non-empty list builds the grid and
     * shows it after an ad; otherwise a dialog appears.
     */
    final void loadShapeList() {
        ShapeResponse photoShape = AdCache.shapeResponse;

        if (photoShape!=null && photoShape.getPhotoShapes() != null && photoShape.getPhotoShapes().size() != 0) {
            // The grid gets the same selection callback as the thumbnail list, so a pick there
            // runs the same preview path.
            shapeGridFragment = new ShapeGridFragment(this.shapeSelectedCallback, true, 2, photoShape.getPhotoShapes(), false);
            progressBar.setVisibility(View.GONE);
            // isLoading stays true here and clears when the grid is closed.
            showInterstitialAd();
            return;
        }
        // A missing or empty list ends the fetch and shows a failure dialog; exceptions from it
        // are swallowed.
        isLoading = false;
        try {
            progressBar.setVisibility(View.GONE);
            DialogUtils.showFailureDialog(hostActivity, "Shapes ", new ShapeEmptyListCallback(this));
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when it handled back by closing the visible grid, and true when the caller
     * should carry on. With no saved preview, it also resets the adapter statics so the next list
     * starts with nothing selected.
     */
    public boolean handleBackPress() {
        if (shapeGridFragment != null && shapeGridFragment.isVisible()) {
            if (hostActivity != null && hostActivity.getSupportFragmentManager() != null) {
                FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
                transaction.remove(shapeGridFragment);
                transaction.commitAllowingStateLoss();
            }
            isLoading = false;
            return false;
        } else if (ShapeFragment.previewImage == null) {
            ThumbnailAdapter.selectedView = null;
            ThumbnailAdapter.selectedPosition = 0;
        }
        return true;
    }

    /**
     * Rereads every stored shape from the DAO and replaces the adapter on each call, so shapes
     * saved since the last call appear. The list then scrolls to the given position.
     */
    private void setupShapeList(int position) {
        ArrayList<ShapeResponse.ShapeItem> shapes = new PhotoShapesDao().getAll(hostActivity);
        shapeRecyclerView.setAdapter(new ThumbnailAdapter(hostActivity, R.drawable.frame_stroke_visible, 2, shapes, AssetLoader.photoIcons, AssetLoader.photoFrames, null, this.shapeSelectedCallback));
        shapeRecyclerView.scrollToPosition(position);
    }
}
