/*
 * Shows a grid of shapes whose thumbnails load from a fixed URL prefix plus each item's icon path,
 * and adds a banner ad when the network is available. The constructor receives the listener,
 * source type, item list and cache flag. onCreateView stores the activity that the adapter, the ad
 * banner and the save path use later. Tapping a cell opens a confirm dialog backed by a
 * ShapeSaveChoiceListener. saveShape loads the frames image, and the mask where one is used, on a
 * worker thread, then on the UI thread stores a record in the DAO chosen by sourceType and
 * notifies the listener.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ShapeSelectListener;
import app.sticker.network.NetworkUtils;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;
import app.widget.recycler.decoration.SpacingDecoration;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.BlurShapesDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.BwShapesDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PhotoShapesDao;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShapeGridFragment extends Fragment {
    private FragmentActivity activity;
    private ShapeSelectListener listener;
    private ArrayList<ShapeResponse.ShapeItem> shapes;
    /**
     * Picks the storage path in saveShape: 0 goes to BlurShapesDao and 1 to BwShapesDao, both
     * needing a mask, while 2 goes to PhotoShapesDao with no mask loaded at all.
     */
    private int sourceType;
    private boolean stickerMode, cacheEnabled;

    private RelativeLayout adContainer;

    /**
     * Suppresses the lint check for fragments with a non-default constructor; every setting lives
     * only in the fields assigned below.
     */
    @SuppressLint("ValidFragment")
    public ShapeGridFragment(ShapeSelectListener listener , boolean isSticker, int sourceType, ArrayList<ShapeResponse.ShapeItem> shapes, boolean cacheEnabled) {
        this.listener = listener;
        this.sourceType = sourceType;
        this.shapes = shapes;
        stickerMode = isSticker;
        this.cacheEnabled = cacheEnabled;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured here because onCreateView runs before onViewCreated, which
        // passes this field to the adapter it builds.
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_shape_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A banner is added only when the network is up; otherwise the container is hidden.
            // Any exception, such as adContainer not yet being set, is ignored.
            if (NetworkUtils.isNetworkAvailable()) {
                addAdView();
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Emptying the container here lets the next onStart add one fresh banner instead of
            // stacking a second one beside the old view.
            adContainer.removeAllViews();
        }catch (Exception e){}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.shapeRecyclerView);
        try {
            SpacingDecoration itemDecoration = new SpacingDecoration();
            itemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception e){}
        // adContainer is assigned here and read in onStart, which the fragment lifecycle runs
        // after onViewCreated.
        adContainer = view.findViewById(R.id.adView);
        int gridCount;
        gridCount = 4;
        // Sticker mode uses the smaller sticker cell layout in 8 columns; shape mode uses 4
        // columns.
        if (stickerMode) {
            gridCount = 8;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridCount, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new ShapeAdapter(activity, stickerMode, shapes));
    }

    /**
     * If creating or adding the banner throws, the container is hidden so no empty space is left.
     */
    private void addAdView() {
        try {
            adContainer.addView(AdManager.createStartAppBanner(activity));
        } catch (Exception e){
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each shape item to a cell, loading its thumbnail and starting downloads of its mask
     * and frames images; saveShape is the path that produces the stored record and the listener
     * call.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
        private final LayoutInflater inflater;
        private final ArrayList<ShapeResponse.ShapeItem> items;
        private final DisplayImageOptions imageOptions;
        private final boolean stickerMode;

        ShapeAdapter(final Context context, boolean stickerMode, final ArrayList<ShapeResponse.ShapeItem> items) {
            this.stickerMode = stickerMode;
            this.items = items;
            inflater = LayoutInflater.from(context);
            // Shows a loading drawable while a thumbnail fetches and no_image for an empty URI or
            // a failed load. Images are cached in memory and on disk, EXIF orientation is applied,
            // and bitmaps are decoded as ARGB_8888.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.img_loading);
            builder.showImageForEmptyUri(R.drawable.no_image);
            builder.showImageOnFail(R.drawable.no_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            imageOptions = builder.build();
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both layouts are expected to contain R.id.imageView, which ShapeViewHolder looks up.
            if (stickerMode) {
                View itemView = inflater.inflate(R.layout.adapter_sticker, parent, false);
                return new ShapeViewHolder(itemView);
            }else {
                View itemView = inflater.inflate(R.layout.adapter_shape2, parent, false);
                return new ShapeViewHolder(itemView);
            }
        }

        void bindShapeHolder(final ShapeViewHolder holder, final int position) {
            // The dialog receives this adapter and the holder, so the choice can be resolved
            // against the holder's position when the user responds.
            holder.itemView.setOnClickListener(view ->
                    DialogUtils.showConfirmDialog(activity, getString(R.string.confirm_save_title),
                            new ShapeSaveChoiceListener(this, holder)));

            // The thumbnail URL is the fixed prefix plus the item's icon path, loaded with the
            // shared imageOptions.
            ImageLoader.getInstance().displayImage(
                    "http://content.example/" + items.get(position).getIcon(),
                    holder.thumbnail,
                    imageOptions,
                    new ShapeIconLoadListener(this),
                    null
            );

            // Type 2 never uses a mask, matching saveShape, so its mask download is skipped; the
            // frames download below runs for every type.
            if (sourceType != 2) {
                // getAdapterPosition gives the holder's current position rather than the position
                // it was bound with; both point to the same item unless the list changed after
                // binding.
                BitmapUtils.downloadImage("http://content.example/" + items.get(holder.getAdapterPosition()).getMask(),
                        new ShapeMaskLoadListener(this), cacheEnabled);
            }
            BitmapUtils.downloadImage("http://content.example/" + items.get(holder.getAdapterPosition()).getFrames(),
                    new ShapeFrameLoadListener(this), cacheEnabled);
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder holder, final int position) {
            bindShapeHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Loads the images on a background thread, then stores and hands on the shape on the UI
         * thread. saveRecord also stores the shape in the DAO for its type.
         */
        void saveShape(int position, boolean saveRecord) {
            // The dialog cannot be cancelled, so it blocks the screen until the UI-thread block
            // below dismisses it.
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
            dialog.setMessage("Saving Image ...");
            dialog.show();
            // loadImageSync blocks until the image is fetched, so the loads run off the UI thread.
            new Thread(() -> {
                // The item is read when the thread starts, using the position captured at the
                // call.
                ShapeResponse.ShapeItem item = items.get(position);
                String frames = "http://content.example/" + item.getFrames();

                Bitmap shapeBitmap = null;
                // Any failure, including OutOfMemoryError, leaves shapeBitmap null, and that skips
                // storing and notifying later.
                try {
                    shapeBitmap = ImageLoader.getInstance().loadImageSync(frames);
                } catch (OutOfMemoryError oomException) {
                    oomException.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String mask;
                Bitmap maskBitmap = null;
                // The mask is loaded only for types other than 2; for type 2 the mask string stays
                // empty and maskBitmap stays null.
                if (sourceType != 2) {
                    mask = "http://content.example/" + item.getMask();
                    try {
                        maskBitmap = ImageLoader.getInstance().loadImageSync(mask);
                    } catch (OutOfMemoryError oomException) {
                        oomException.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mask = "";
                }

                String thumbnail = "http://content.example/" + item.getIcon();
                // Final copies let the UI-thread lambda read the results of the loads.
                final Bitmap shape = shapeBitmap, maskImage = maskBitmap;
                // DAO inserts, listener calls and the dismiss all run on the UI thread, after both
                // loads have finished.
                activity.runOnUiThread(() -> {
                    // Without a frames bitmap nothing is stored and the listener is not called;
                    // only the dialog closes.
                    if (shape != null) {
                        switch (sourceType) {
                            case 0:
                                // Types 0 and 1 also need a loaded mask; if it failed, the tap
                                // ends with no record and no callback.
                                if (maskImage != null) {
                                    if (saveRecord) {
                                        new BlurShapesDao().insert(activity, item.getId(), thumbnail, frames, mask);
                                    }
                                    if (listener != null) {
                                        listener.onShapeSelected(0, frames, mask, true);
                                    }
                                }
                                break;
                            case 1:
                                if (maskImage != null) {
                                    if (saveRecord) {
                                        new BwShapesDao().insert(activity, item.getId(), thumbnail, frames, mask);
                                    }

                                    if (listener != null) {
                                        listener.onShapeSelected(0, frames, mask, true);
                                    }
                                }
                                break;
                            case 2:
                                // Type 2 stores the record without a mask, and the listener
                                // receives the empty mask string.
                                if (saveRecord) {
                                    new PhotoShapesDao().insert(activity, item.getId(), thumbnail, frames);
                                }
                                if (listener != null) {
                                    listener.onShapeSelected(0, frames, mask, true);
                                }
                                break;
                        }
                    }

                    // Runs after every branch, including a sourceType outside 0 to 2, so the
                    // dialog always closes once the loads return.
                    dialog.dismiss();
                });
            }).start();
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Both cell layouts supply this view under the same id.
             */
            final ImageView thumbnail;
            ShapeViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageView);
            }
        }
    }
}
