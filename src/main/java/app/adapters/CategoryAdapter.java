/*
 * Lists the image buckets held by the shared AppController as selectable rows, one per bucket key,
 * sorted case-insensitively. The constructor makes the first sorted key the current bucket in
 * AppController. Each bind shows the first image of its bucket as a Glide thumbnail, and checks
 * the box only on the row whose key equals AppController's bucket id. A tap stores the tapped key
 * as the bucket id, passes that first image to the optional click listener, then redraws every row
 * so that only the tapped row stays checked.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private final AppController appController = AppController.getInstance();
    private ArrayList<String> bucketKeys;
    private ItemClickListener<Object> clickListener;
    private RequestManager glide;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context) {
        try {
            // The keys are copied into a list so they can be sorted and indexed by adapter
            // position; sorting the copy does not reorder the map.
            bucketKeys = new ArrayList<>(appController.getImagesByBucket().keySet());
            glide = Glide.with(context);
            // Case is ignored in the order, e.g. "beta" sorts after "Alpha" and before "Camera".
            Collections.sort(bucketKeys, String::compareToIgnoreCase);
            appController.setBucketId(bucketKeys.get(0));
            inflater = LayoutInflater.from(context);
        } catch (Exception ignored) {
        }
    }

    private String keyAt(int position) {
        return bucketKeys.get(position);
    }

    public void setOnItemClickListener(ItemClickListener<Object> onItemClickListener) {
        clickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return bucketKeys.size();
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final String key = keyAt(position);
        final ImageModel image = appController.getImagesForBucket(key).get(0);
        holder.titleView.setSelected(true);
        holder.titleView.setText(image.getFolderName());
        glide.load(image.getImagePath()).into(holder.thumbnail);
        // The check state is recomputed on every bind because holders are recycled, so a checked
        // box from another bucket does not carry over.
        holder.checkBox.setChecked(key.equals(appController.getBucketId()));

        holder.clickArea.setOnClickListener(v -> {
            appController.setBucketId(key);
            if (clickListener != null) {
                clickListener.onItemClick(v, image);
            }
            // A full refresh is needed because the previously checked row can be anywhere in the
            // list, not only at the tapped position.
            notifyDataSetChanged();
        });
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(inflater.inflate(R.layout.items, parent, false));
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView thumbnail;
        final TextView titleView;
        private final View clickArea;

        CategoryHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            thumbnail = itemView.findViewById(R.id.imageView1);
            titleView = itemView.findViewById(R.id.textView1);
            clickArea = itemView.findViewById(R.id.clickableView);
        }
    }
}
