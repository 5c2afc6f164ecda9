/*
 * Copies the images of AppController's current bucket into a private list when built and on each
 * refresh, and binds each one to a square, centre-cropped tile that Glide fills from the image
 * path. The list is a snapshot, so a change of bucket shows only after refresh, which reloads and
 * then redraws every row. Taps go to the listener given to setOnItemClickListener, if one is set.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ImageModel;

import app.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * The picker's photo grid: the images of the album chosen in CategoryAdapter, as square tiles. A
 * tap reports the tile's ImageModel.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {

    private final Context context;
    /**
     * Cleared and refilled only by load, so getItemCount and onBindViewHolder agree until the next
     * refresh.
     */
    private final ArrayList<ImageModel> images = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called, and taps before that are ignored.
     */
    private ItemClickListener<Object> clickListener;

    public ImageGridAdapter(Context context) {
        this.context = context;
        load();
    }

    /**
     * Shows the images of the album that is current now.
     */
    public void refresh() {
        load();
        notifyDataSetChanged();
    }

    /**
     * Clears first, so while the albums are still null the grid is empty rather than showing the
     * previous album.
     */
    private void load() {
        images.clear();
        AppController app = AppController.getInstance();
        // The albums are null until AppController.loadImages has run.
        if (app.getImagesByBucket() != null) {
            images.addAll(app.getImagesForBucket(app.getBucketId()));
        }
    }

    public void setOnItemClickListener(ItemClickListener<Object> onItemClickListener) {
        clickListener = onItemClickListener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView tile = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Square tiles: the height follows the column width.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two dp on each side; on a density-2 screen that is 4 px, so neighbouring tiles are 8 px
        // apart.
        int margin = (int) (2 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        tile.setLayoutParams(params);
        tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(tile);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final ImageModel image = images.get(position);
        Glide.with(context).load(image.getImagePath()).into(holder.tile);
        // The lambda holds the image bound at this moment, so when the recycled tile is bound
        // again, its new listener reports the new row's image.
        holder.tile.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, image);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView tile;

        ImageHolder(ImageView tile) {
            super(tile);
            this.tile = tile;
        }
    }
}
