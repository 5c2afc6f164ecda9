/*
 * Lists frame images for selection. The first AssetLoader.bgBorders.size() positions take their
 * URLs from that shared list, and the rest take the original URL of the frame items passed in.
 * Each bind starts an asynchronous thumbnail load, and a FrameLoadListener drives the row's
 * progress bar during it. A tap loads the full image synchronously and, only if that succeeds,
 * moves the visible stroke from the previous selection to the tapped view; the BgBorderCallback
 * gets the adapter position and URL either way. The selected position is kept, so rebinding
 * restores the stroke on whichever holder shows that position.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.listener.BgBorderCallback;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList<BorderModel.BorderItem> frames;
    private final BgBorderCallback callback;
    private final DisplayImageOptions displayOptions;
    /**
     * The image view currently drawn with the visible stroke, or null before the first successful
     * tap.
     */
    private ImageView selectedView;
    /**
     * Bound position of the selected frame; -1 means nothing is selected, since no position can
     * match it.
     */
    private int selectedPosition = -1;

    public FrameAdapter(Context context, ArrayList<BorderModel.BorderItem> frames, BgBorderCallback callback) {
        this.context = context;
        this.frames = frames;
        this.callback = callback;

        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888);
        this.displayOptions = displayOptionsBuilder.build();
    }

    private void bindView(final FrameHolder holder, final int position) {
        holder.getImage().setOnClickListener(v -> {
            String originalUrl;
            // Uses the position captured at bind time, while the image load below uses holder.getAdapterPosition().
            if (position < AssetLoader.bgBorders.size()) {
                originalUrl = AssetLoader.bgBorders.get(position);
            } else {
                // E.g. with 5 background borders, position 7 maps to frames.get(2).
                originalUrl = frames.get(position - AssetLoader.bgBorders.size()).getOriginal();
            }
            Bitmap bitmap = null;
            try {
                // This blocks the click handler until the image has loaded or failed; a null
                // result or a caught error skips the stroke change.
                bitmap = ImageLoader.getInstance().loadImageSync(originalUrl);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                Drawable drawable;
                if (selectedView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        drawable = context.getResources().getDrawable(R.drawable.stroke_invisible, null);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.stroke_invisible);
                    }
                    // setBackground exists from API 16; earlier versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        selectedView.setBackgroundDrawable(drawable);
                    } else {
                        selectedView.setBackground(drawable);
                    }
                }
                // The clicked view returns itself from findViewById when its own id matches, so
                // this is the tapped image.
                selectedView = v.findViewById(v.getId());
                selectedPosition = position;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable = context.getResources().getDrawable(R.drawable.frame_stroke_visible, null);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.frame_stroke_visible);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    selectedView.setBackgroundDrawable(drawable);
                } else {
                    selectedView.setBackground(drawable);
                }
            }
            // The third argument is always false from this adapter.
            callback.onFrameSelected(holder.getAdapterPosition(), originalUrl, false);
        });
        // A recycled row shows the stroke only when it now holds the selected frame.
        holder.getImage().setBackgroundResource(R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            selectedView = holder.getImage();
            selectedView.setBackgroundResource(R.drawable.frame_stroke_visible);
        }
        // The bar is hidden here; FrameLoadListener shows it again when the load starts.
        holder.getProgressBar().setVisibility(View.GONE);
        try {
            String url;
            if (holder.getAdapterPosition() < AssetLoader.bgBorders.size()) {
                url = AssetLoader.bgBorders.get(holder.getAdapterPosition());
            } else {
                url = this.frames.get(holder.getAdapterPosition() - AssetLoader.bgBorders.size()).getOriginal();
            }
            // The listener holds this holder, so progress updates go to the row that started the
            // load.
            ImageLoader.getInstance().displayImage(url, holder.getImage(), displayOptions, new FrameLoadListener(this, holder), null);
        } catch (OutOfMemoryError ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.frames_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindView((FrameHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Background borders come first, then the frame items, e.g. 5 borders and 3 frames give 8
        // rows.
        return AssetLoader.bgBorders.size() + frames.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ProgressBar progressBar;

        FrameHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
            progressBar = v.findViewById(R.id.progressBar);
        }

        ImageView getImage() {
            return image;
        }

        ProgressBar getProgressBar() {
            return progressBar;
        }
    }
}
