/*
 * Subclasses build one flat URL list, bundled assets first, and pass it to the constructor;
 * positions in that list are the positions handed back through select. Each bind loads its URL
 * with Universal Image Loader into the row's ImageView and shows a spinner while it loads. A tap
 * moves the outline from the view held in the static selectedBackground to the tapped view, then
 * calls select, which each subclass turns into its own callback.
 */
package lib.photo.editor.core.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import java.util.ArrayList;

/**
 * Base of the editor's side-panel strips: one thumbnail per image URL, the bundled items first and
 * then the downloaded ones. A tap outlines the thumbnail and hands the item to the editor.
 */
public abstract class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ItemHolder> {

    /**
     * The outlined thumbnail, shared by every panel so only one is outlined; the editor clears it
     * when it resets.
     */
    public static View selectedBackground;

    final Context context;
    /**
     * Held as given, not copied; getItemCount and the click handler both read it, so its order is
     * the order of the positions passed to select.
     */
    private final ArrayList<String> imageUrls;
    private final DisplayImageOptions displayOptions;

    BackgroundAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // Shows a placeholder while loading and no_image for an empty or failed URL, and keeps
        // images in memory and on disk so that a row scrolled back into view reuses the cached
        // bitmap.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * Hands the item at position, whose thumbnail URL is url, to the editor.
     */
    abstract void select(int position, String url);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.frames_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // Holders are recycled, so the background is set again on every bind: outlined only when
        // this ImageView is the view stored in selectedBackground.
        holder.image.setBackground(ContextCompat.getDrawable(context,
                holder.image == selectedBackground ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible));
        // Hidden first; the listener shows it when a load starts and hides it again on success or
        // failure.
        holder.progressBar.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(imageUrls.get(position), holder.image, displayOptions, new SimpleImageLoadingListener() {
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
            // The position is read at tap time because the bound position can be stale;
            // NO_POSITION means the holder is no longer tied to an item, and the tap is ignored.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) return;
            // Clearing the old outline before storing the new view keeps at most one thumbnail
            // outlined across all panels.
            if (selectedBackground != null) {
                selectedBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.stroke_invisible));
            }
            selectedBackground = v;
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.frame_stroke_visible));
            // select runs only after the outline has moved, with the URL read from the list at the
            // current position.
            select(current, imageUrls.get(current));
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * Views are looked up once when the row is inflated and reused on each bind.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ProgressBar progressBar;

        ItemHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
