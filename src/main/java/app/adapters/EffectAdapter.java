package app.adapters;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CircleImageView;

import app.listeners.EffectCallbacks;
import app.utils.FilterConfigs;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * The effect categories: row 0 is "no effect", row i the category AssetLoader.fileNames[i - 1],
 * each shown as the photo through the category's first filter. The outlined row lives in static
 * fields, shared with the screens that restore it.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.CategoryHolder> {

    /**
     * Static, so one outline is shared by every EffectAdapter and kept when the adapter is
     * recreated. Null means no category is outlined, which is also the state after "no effect" is
     * picked.
     */
    public static CircleImageView selectedView;
    public static CircleImageView previousView;

    private final Activity activity;
    private final ImageGLSurfaceView filterView;
    private final EffectCallbacks.EffectSelectListener listener;

    public EffectAdapter(Activity activity, ImageGLSurfaceView filterView, EffectCallbacks.EffectSelectListener listener) {
        this.activity = activity;
        this.filterView = filterView;
        this.listener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(activity).inflate(R.layout.sub_effects_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        // The animation restarts on every bind, so a row that is scrolled back into view or
        // rebound falls in again.
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fall_down));
        // The outline follows the view object, not the position: a recycled row keeps it only
        // while its image is still selectedView.
        holder.image.setBorderColor(ContextCompat.getColor(activity,
                holder.image == selectedView ? R.color.Stroke : android.R.color.white));
        holder.image.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind. NO_POSITION means the row is
            // being removed or not yet laid out, and the tap is dropped.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) return;
            if (selectedView != null) {
                selectedView.setBorderColor(ContextCompat.getColor(activity, android.R.color.white));
            }
            // "No effect" is never outlined.
            selectedView = current == 0 ? null : holder.image;
            if (selectedView != null) {
                selectedView.setBorderColor(ContextCompat.getColor(activity, R.color.Stroke));
            }
            listener.onEffectSelected(current);
        });

        // Row 0 must not reach gridIndexes.get(0).get(1), because that entry is empty. Other rows
        // use the second value of their entry as an index into FilterConfigs.configs.
        final String config = position == 0 ? FilterConfigs.configs[0]
                : FilterConfigs.configs[AssetLoader.gridIndexes.get(position).get(1)];
        // The GL view renders one thumbnail at a time on its own queue; the result is shown on
        // the UI thread.
        filterView.post(() -> {
            try {
                filterView.setFilterWithConfig(config);
                filterView.getResultBitmap(bitmap -> activity.runOnUiThread(() ->
                        holder.image.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap))));
            } catch (Exception e) {
                // If a filter fails, the row keeps its previous image.
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // gridIndexes holds the empty "no effect" entry plus one per category.
        return AssetLoader.gridIndexes.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final CircleImageView image;

        CategoryHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
        }
    }
}
