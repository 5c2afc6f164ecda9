/*
 * Shows the filter previews of one group as circular thumbnails and tracks a single selection
 * across every group. The items come from AssetLoader.gridIndexes for the group, and each item is
 * an index into FilterConfigs.configs. Each bind renders its preview by applying that config to
 * the shared ImageGLSurfaceView and copying the resulting bitmap into the thumbnail. The selection
 * lives in static fields, so all instances share one highlighted view, one position and one group.
 * A tap moves the Stroke-coloured border to the tapped item and reports its adapter position to
 * the EffectSelectListener.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CircleImageView;

import app.listeners.EffectCallbacks;
import app.utils.FilterConfigs;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

public class EffectsAdapter extends RecyclerView.Adapter {

    /**
     * These fields are static, so one selection covers every adapter instance; selectedGroup
     * records which group the position in selectedId belongs to.
     */
    public static CircleImageView selectedView;
    public static int selectedId;
    public static int selectedGroup;

    private int groupIndex;
    private EffectCallbacks.EffectSelectListener listener;
    private Activity activity;
    private ArrayList<Integer> filterIndices;
    private ImageGLSurfaceView filterView;

    public EffectsAdapter(Activity activity, int groupIndex, ImageGLSurfaceView filterView, EffectCallbacks.EffectSelectListener listener) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.filterView = filterView;
        this.listener = listener;
        filterIndices = AssetLoader.gridIndexes.get(this.groupIndex);
    }

    private void bindView(final EffectHolder holder, final int position) {
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fall_down));
        // The view id is set to the bound position so the click handler can read the position back
        // through v.getId().
        holder.borderImage.setId(position);
        // The getColor overload with a theme argument exists from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.borderImage.setBorderColor(activity.getResources().getColor(android.R.color.white, null));
        } else {
            holder.borderImage.setBorderColor(activity.getResources().getColor(android.R.color.white));
        }

        // Position 0 never gets the highlight, which matches the click handler clearing the
        // selection when id 0 is tapped.
        if (position != 0) {
            if (selectedId == position && selectedView != null && selectedGroup == groupIndex) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.borderImage.setBorderColor(activity.getResources().getColor(R.color.Stroke, null));
                } else {
                    holder.borderImage.setBorderColor(activity.getResources().getColor(R.color.Stroke));
                }
                // Rebinding points selectedView at the holder that now shows the selected item,
                // since the earlier view may have been recycled.
                selectedView = holder.borderImage;
            }
        }

        holder.borderImage.setOnClickListener(v -> {
            // The previous highlight is reset to white before the new one is drawn.
            if (selectedView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectedView.setBorderColor(activity.getResources().getColor(android.R.color.white, null));
                } else {
                    selectedView.setBorderColor(activity.getResources().getColor(android.R.color.white));
                }
            }

            selectedId = v.getId();
            selectedGroup = groupIndex;
            // findViewById on a view returns that view itself when its own id matches, so this is
            // the tapped image.
            selectedView = v.findViewById(selectedId);
            if (selectedId != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectedView.setBorderColor(activity.getResources().getColor(R.color.Stroke, null));
                } else {
                    selectedView.setBorderColor(activity.getResources().getColor(R.color.Stroke));
                }
            } else {
                selectedView = null;
            }
            // The listener gets the current adapter position, not the id that was set at bind
            // time.
            listener.onEffectSelected(holder.getAdapterPosition());
        });

        // E.g. filterIndices [4, 7] binds position 1 to FilterConfigs.configs[7].
        final String effectConfig = FilterConfigs.configs[filterIndices.get(position)];
        // Applying the filter and reading back the bitmap run on the GL view's queue; the result
        // is put on the holder on the UI thread, unless the holder was recycled for another row.
        filterView.post(() -> {
            try {
                filterView.setFilterWithConfig(effectConfig);
                filterView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> {
                    if (holder.getLayoutPosition() == position) {
                        holder.borderImage.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(activity).inflate(R.layout.sub_effects_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindView((EffectHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return filterIndices.size();
    }

    public class EffectHolder extends RecyclerView.ViewHolder {
        private CircleImageView borderImage;

        EffectHolder(View v) {
            super(v);
            borderImage = v.findViewById(R.id.imageView);
        }
    }

}
