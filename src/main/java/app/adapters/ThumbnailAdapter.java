/*
 * The constructor flattens both sources into three parallel lists of icons, frames and masks,
 * indexed by adapter position. Binding loads the icon through Universal Image Loader, shows a
 * spinner while it loads, and outlines the row whose position equals selectedPosition. A click
 * clears the old outline through the static selectedView, moves both statics to the clicked row
 * and calls the listener with close false. The statics outlive the adapter, so a new instance
 * outlines the previously chosen position.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import app.listeners.ShapeSelectListener;

import java.util.ArrayList;

/**
 * The shape strip: the bundled shapes (parallel icon, frame and mask lists), then the downloaded
 * ones. A tap outlines the icon and reports the shape's frame and mask. The outlined icon and its
 * position are static so the shape screen can restore them when it reopens.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ShapeHolder> {

    /**
     * Source type of photo shapes, which have no mask.
     */
    private static final int PHOTO_SHAPE = 2;

    /**
     * Used to clear the outline on the next click; binding moves it to whichever holder now draws
     * selectedPosition.
     */
    public static ImageView selectedView;
    /**
     * Counts only while selectedView is non-null; it defaults to 0, so binding checks selectedView
     * first and leaves row 0 unmarked until something is picked.
     */
    public static int selectedPosition;

    private final Activity activity;
    /**
     * A drawable resource, set as the background of the outlined icon; other icons get a null
     * background.
     */
    private final int strokeRes;
    private final ArrayList<String> icons = new ArrayList<>();
    private final ArrayList<String> frames = new ArrayList<>();
    private final ArrayList<String> masks = new ArrayList<>();
    private final ShapeSelectListener listener;
    private final DisplayImageOptions displayOptions;

    /**
     * sourceType: 0 blur shapes, 1 black-and-white shapes, 2 photo shapes (assetMasks may then be
     * null).
     */
    public ThumbnailAdapter(Activity activity, int strokeRes, int sourceType, ArrayList<ShapeResponse.ShapeItem> shapes,
                            ArrayList<String> assetIcons, ArrayList<String> assetFrames, ArrayList<String> assetMasks,
                            ShapeSelectListener listener) {
        this.activity = activity;
        this.strokeRes = strokeRes;
        this.listener = listener;
        // False only for photo shapes; then every stored mask is an empty string, even when the
        // asset or downloaded shape has one.
        boolean masked = sourceType != PHOTO_SHAPE;
        // Loops over assetIcons' size, so assetFrames, and assetMasks when it is non-null and
        // masked, must be at least that long; a null assetMasks gives empty masks.
        for (int i = 0; i < assetIcons.size(); i++) {
            icons.add(assetIcons.get(i));
            frames.add(assetFrames.get(i));
            masks.add(masked && assetMasks != null ? assetMasks.get(i) : "");
        }
        for (ShapeResponse.ShapeItem shape : shapes) {
            icons.add(shape.getIcon());
            frames.add(shape.getFrames());
            // A downloaded shape with a null mask also gets an empty string, so masks never holds
            // null.
            masks.add(masked && shape.getMask() != null ? shape.getMask() : "");
        }
        // Built once for all rows: a loading drawable shows while fetching, no_image shows for an
        // empty or failing URI, and results are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapeHolder(LayoutInflater.from(activity).inflate(R.layout.frames_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShapeHolder holder, int position) {
        // Sets the background in both branches, because a recycled holder may still carry the
        // outline of the row it showed before.
        if (selectedView != null && position == selectedPosition) {
            // The outlined shape may now be drawn by this recycled row.
            selectedView = holder.image;
            holder.image.setBackgroundResource(strokeRes);
        } else {
            holder.image.setBackground(null);
        }
        // Hidden first, so a recycled holder does not keep its previous row's spinner; the
        // listener shows it when a load starts and hides it when the load fails or finishes.
        holder.progressBar.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(icons.get(position), holder.image, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
        holder.image.setOnClickListener(v -> {
            // Reads the position at click time, not at bind time, so rows inserted or moved since
            // then still report correctly; NO_POSITION drops the click.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) return;
            // Clears whichever icon was outlined before, which may be this same one.
            if (selectedView != null) {
                selectedView.setBackground(null);
            }
            selectedView = holder.image;
            selectedPosition = current;
            holder.image.setBackgroundResource(strokeRes);
            // Passes close as false, because the strip stays open; picks from the download grid
            // close it.
            listener.onShapeSelected(current, frames.get(current), masks.get(current), false);
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    static class ShapeHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ProgressBar progressBar;

        ShapeHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
