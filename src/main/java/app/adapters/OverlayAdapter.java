/*
 * Lists overlay images for selection. Positions below AssetLoader.frames.size() use URLs from that
 * shared list, and later positions use the original URL of the overlay items passed in. Each bind
 * starts an asynchronous thumbnail load that an OverlayLoadListener tracks with the row's progress
 * bar. A tap loads the full image synchronously and, if it loads, moves the visible stroke from
 * the last selected view to the tapped one; FrameCallback.onStickerSelected then gets the adapter
 * position and URL whether or not the load worked. The selection is kept only as a view reference,
 * not as a position.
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
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FrameResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.listener.FrameCallback;

import java.util.ArrayList;

public class OverlayAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList<FrameResponse.FrameItem> overlays;
    private final FrameCallback callback;
    private final DisplayImageOptions displayOptions;
    /**
     * The view last drawn with the visible stroke; it stays null until a tap successfully loads an
     * image.
     */
    private ImageView selectedView;

    public OverlayAdapter(Context context, ArrayList<FrameResponse.FrameItem> overlays, FrameCallback callback) {
        this.context = context;
        this.overlays = overlays;
        this.callback = callback;

        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888);
        this.displayOptions = displayOptionsBuilder.build();
    }

    private void bindView(final OverlayHolder holder, final int position) {
        holder.getImage().setOnClickListener(v -> {
            String originalUrl;
            // Uses the position captured at bind time, which can be stale if items move; the load
            // below uses holder.getAdapterPosition() instead.
            if (position < AssetLoader.frames.size()) {
                originalUrl = AssetLoader.frames.get(position);
            } else {
                // E.g. with 4 shared frames, position 6 maps to overlays.get(2).
                originalUrl = overlays.get(position - AssetLoader.frames.size()).getOriginal();
            }
            Bitmap bitmap = null;
            try {
                // This blocks the click handler until the image has loaded or failed; a null
                // result or a caught error leaves both strokes as they are.
                bitmap = ImageLoader.getInstance().loadImageSync(originalUrl);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                Drawable drawable;
                if (selectedView != null) {
                    // The two-argument getDrawable is used on API 23 and up, and the older
                    // one-argument form below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        drawable = context.getResources().getDrawable(R.drawable.stroke_invisible, null);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.stroke_invisible);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        selectedView.setBackgroundDrawable(drawable);
                    } else {
                        selectedView.setBackground(drawable);
                    }
                }
                // The tapped view returns itself when its own id matches, while a view without an
                // id yields null, which the check below handles.
                selectedView = v.findViewById(v.getId());

                if (selectedView != null) {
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
            }
            // The third argument is always false from this adapter.
            callback.onStickerSelected(holder.getAdapterPosition(), originalUrl, false);
        });
        try {
            String url;
            if (holder.getAdapterPosition() < AssetLoader.frames.size()) {
                url = AssetLoader.frames.get(holder.getAdapterPosition());
            } else {
                url = overlays.get(holder.getAdapterPosition() - AssetLoader.frames.size()).getOriginal();
            }


            // The listener keeps this holder, so progress updates go to the row that started the
            // load.
            ImageLoader.getInstance().displayImage(url, holder.getImage(), displayOptions, new OverlayLoadListener(this, holder), null);
        } catch (OutOfMemoryError ignored) {
            //do nothing
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public OverlayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OverlayHolder(LayoutInflater.from(context).inflate(R.layout.frames_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindView((OverlayHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Shared frames come first, then the overlay items, e.g. 4 frames and 3 overlays give 7
        // rows.
        return AssetLoader.frames.size() + overlays.size();
    }


    public class OverlayHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        /**
         * This field is package-visible, so OverlayLoadListener can set the bar directly as well
         * as through getProgressBar.
         */
        final ProgressBar progressBar;

        OverlayHolder(View v) {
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
