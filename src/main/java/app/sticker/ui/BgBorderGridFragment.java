/*
 * Shows background borders in a four-column grid with a banner container, and passes a tapped
 * border, downloaded at full size, to the BgBorderCallback. onCreateView captures the activity;
 * onViewCreated then builds the grid and, when a network is available, starts the banner chain
 * with Facebook. Each failure listener calls showAd with the next flag, ending at a banner that
 * has no listener. Each cell loads its thumbnail with a progress listener. A tap opens a confirm
 * dialog whose answer calls saveBorder, which downloads the original image behind a progress
 * dialog through BgBorderDownloadListener.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.editor.core.common.listener.BgBorderCallback;
import app.sticker.network.NetworkUtils;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel.BorderItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import app.widget.recycler.decoration.SpacingDecoration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BgBorderGridFragment extends Fragment {

    /**
     * Set in onCreateView and used by the adapter constructor and the tap dialog, so it is null
     * until the view is created.
     */
    private FragmentActivity activity;
    private boolean landscape;

    @SuppressLint("ValidFragment")
    public BgBorderGridFragment(BgBorderCallback listener, ArrayList<BorderItem> borders, boolean landscape) {
        // The list is kept by reference and given to the adapter as is, so the grid's item count
        // follows this list.
        this.listener = listener;
        this.borders = borders;
        this.landscape = landscape;
    }

    /**
     * Package-private so BgBorderDownloadListener can read it; it may be null, and that listener
     * checks before calling it.
     */
    BgBorderCallback listener;
    private ArrayList<BorderItem> borders;
    /**
     * Assigned in onViewCreated, so showAd must not run before the view exists.
     */
    private RelativeLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);
        // A failure to add the spacing decoration is ignored, so the grid is still built without
        // it.
        try {
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.setSpacing(1);
            recyclerView.addItemDecoration(decoration);
        } catch (Exception e) {
        }

        adContainer = view.findViewById(R.id.adView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new BgBorderAdapter(activity, borders));
        // With no network no banner is tried and the container is hidden.
        if (NetworkUtils.isNetworkAvailable()) {
            showAd(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The flags are checked in order, and only the first true one loads a banner; with all three
     * false nothing is added. For example, the Facebook listener's error calls this with (false,
     * true, false), and an AdMob failure then calls it with (false, false, true).
     */
    final void showAd(boolean isFbBanner, boolean isGoogleBanner, boolean isStartAppBanner) {
        try {
            if (isFbBanner) {
                adContainer.addView(AdManager.loadFacebookBanner(getActivity(), new BgBorderFacebookAdListener(BgBorderGridFragment.this)));
            } else if (isGoogleBanner) {
                adContainer.addView(AdManager.loadAdMobBanner(getActivity(), new BgBorderAdMobListener(BgBorderGridFragment.this)));
            } else if (isStartAppBanner) {
                adContainer.addView(AdManager.createStartAppBanner(getActivity()));
            }
        } catch (Exception ex) {
            // Any exception while creating or adding a banner hides the whole container.
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the background border grid. Each cell has its own progress bar and opens a save
     * confirmation dialog when tapped.
     */
    public class BgBorderAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private final ArrayList<BorderItem> borders;
        /**
         * Built once in the constructor and shared by every cell's thumbnail load.
         */
        private final DisplayImageOptions imageOptions;

        public class BgBorderViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            /**
             * Package-private so BgBorderImageProgressListener can show and hide it.
             */
            final ProgressBar progressBar;

            BgBorderViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                // The progress bar is found through the holder's base field itemView.
                progressBar = this.itemView.findViewById(R.id.progressBar);
            }
        }

        void bindBorder(BgBorderViewHolder holder, int position) {
            // The thumbnail URL is the fixed asset host followed by getThumb() for this position.
            String borderUrl = "http://assets.example/" + borders.get(position).getThumb();
            ImageLoader.getInstance().displayImage(borderUrl, holder.image, imageOptions, new BgBorderImageProgressListener(BgBorderAdapter.this, holder), null);
            // The save listener reads the holder's adapter position when the button is pressed,
            // not the position bound here.
            holder.itemView.setOnClickListener(v -> DialogUtils.showConfirmDialog(activity, getString(R.string.confirm_save_title), new BgBorderSaveChoiceListener(BgBorderAdapter.this, holder)));
        }

        BgBorderAdapter(Context context, ArrayList<BorderItem> borderItems) {
            this.borders = borderItems;
            this.inflater = LayoutInflater.from(context);

            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            // Placeholder while loading, no_image for an empty URL or a failure, memory and disk
            // caching, and EXIF orientation applied.
            optionsBuilder.showImageOnLoading(R.drawable.img_loading);
            optionsBuilder.showImageForEmptyUri(R.drawable.no_image);
            optionsBuilder.showImageOnFail(R.drawable.no_image);
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.considerExifParams(true);
            optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
            this.imageOptions = optionsBuilder.build();
        }

        @Override
        public BgBorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the same layout; viewType is not consulted.
            return new BgBorderViewHolder(inflater.inflate(R.layout.adapter_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates BgBorderViewHolder.
            bindBorder((BgBorderViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return borders.size();
        }

        void saveBorder(int position, boolean saveRecord) {
            // The dialog cannot be cancelled, so it stays until BgBorderDownloadListener dismisses
            // it on completion or failure.
            final ProgressDialog progressDialog = new ProgressDialog(BgBorderGridFragment.this.getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();

            BorderItem item = borders.get(position);
            // Uses getOriginal(), not the thumbnail, so the full-size image is downloaded;
            // saveRecord decides whether the download listener stores a database row.
            final String borderUrl = "http://assets.example/" + item.getOriginal();
            BitmapUtils.loadImage(borderUrl, new BgBorderDownloadListener(BgBorderAdapter.this, saveRecord, item, borderUrl, progressDialog), true);
        }

        // Gives listeners in other files access to the enclosing fragment.
        BgBorderGridFragment getFragment() {
            return BgBorderGridFragment.this;
        }
    }
}
