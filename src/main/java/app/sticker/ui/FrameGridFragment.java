/*
 * Shows the frames of a FrameResponse as a four-column grid of thumbnails with a banner below, and
 * saves a frame once its cell is confirmed. The host activity is captured in onCreateView and the
 * ad container in onViewCreated, so both exist before the adapter and loadAdView use them. Tapping
 * a cell opens a confirm dialog whose choice listener receives the holder; saveFrame then shows a
 * progress dialog and loads the full-size image, handing the item, its URL and the dialog to
 * FrameSaveLoadListener.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FrameResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.listener.FrameCallback;
import app.sticker.network.NetworkUtils;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;

import java.util.ArrayList;
import app.widget.recycler.decoration.SpacingDecoration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Lint requires fragments to have a public no-argument constructor; this annotation silences that
 * check for the argument-taking constructor below.
 */
@SuppressLint("ValidFragment")
public class FrameGridFragment extends Fragment {
    FrameCallback listener;
    /**
     * May be null or hold no frames; onViewCreated then sets no adapter and the grid stays empty.
     */
    private FrameResponse frameList;
    private boolean cacheEnabled;
    /**
     * Assigned in onViewCreated before loadAdView is called, which adds a banner to it or hides
     * it.
     */
    private RelativeLayout adContainer;
    private FragmentActivity hostActivity;

    public FrameGridFragment(FrameCallback listener, FrameResponse frameList, boolean cacheEnabled) {
        this.listener = listener;
        this.frameList = frameList;
        this.cacheEnabled = cacheEnabled;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Captured here because onCreateView runs before onViewCreated, where the adapter is built
        // with this activity; the click dialogs also use it.
        hostActivity = getActivity();
        return layoutInflater.inflate(R.layout.fragment_sticker_grid, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);
        // A failure while adding the spacing decoration is swallowed, so the grid is still set up
        // without spacing.
        try {
            SpacingDecoration itemDecoration = new SpacingDecoration();
            itemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception e) {
        }
        // Four columns, vertical.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        adContainer = view.findViewById(R.id.adView);
        // Only a non-null, non-empty frame list gets an adapter, so the adapter's getItemCount can
        // assume frames is non-null.
        if (!(this.frameList == null || this.frameList.getFrames() == null || this.frameList.getFrames().size() == 0)) {
            recyclerView.setAdapter(new FrameAdapter(hostActivity, this.frameList.getFrames()));
        }
        // Offline, the ad container is hidden at once; online, loading starts with the Facebook
        // flag.
        if (NetworkUtils.isOnline()) {
            loadAdView(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first true flag is acted on, and the chosen banner view is added to adContainer;
     * the Facebook and AdMob requests get listeners built with this fragment. Any exception hides
     * the container instead.
     */
    final void loadAdView(boolean isFacebookAd, boolean isGoogleAd, boolean isStartAppAd) {
        try {
            if (isFacebookAd) {
                adContainer.addView(AdManager.loadFacebookBanner(getActivity(), new FrameGridFacebookAdListener(this)));
            } else if (isGoogleAd) {
                adContainer.addView(AdManager.loadAdMobBanner(getActivity(), new FrameGridGoogleAdListener(this)));
            } else if (isStartAppAd) {
                adContainer.addView(AdManager.createStartAppBanner(getActivity()));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Declared with the raw adapter type, so onBindViewHolder receives a plain ViewHolder and
     * casts it.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        // enclosing fragment, read by the image load listeners
        final FrameGridFragment fragment = FrameGridFragment.this;
        private final ArrayList<FrameResponse.FrameItem> frames;
        private final LayoutInflater inflater;
        private final DisplayImageOptions displayOptions;

        /**
         * Thumbnails show a loading drawable while fetching and the no-image drawable for an empty
         * or failed URI, are cached in memory and on disk, follow EXIF orientation and decode as
         * ARGB_8888.
         */
        FrameAdapter(Context context, ArrayList<FrameResponse.FrameItem> arrayList) {
            this.frames = arrayList;
            this.inflater = LayoutInflater.from(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.img_loading);
            builder.showImageForEmptyUri(R.drawable.no_image);
            builder.showImageOnFail(R.drawable.no_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            this.displayOptions = builder.build();
        }

        @Override
        public int getItemCount() {
            return this.frames.size();
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FrameViewHolder(this.inflater.inflate(R.layout.adapter_frame, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates FrameViewHolder.
            bindFrame((FrameViewHolder) viewHolder, position);
        }

        /**
         * The thumbnail is looked up by the bind position, while the confirm dialog's listener is
         * given the holder rather than that position.
         */
        void bindFrame(FrameViewHolder holder, int position) {
            // Thumbnail paths are relative to the content host.
            ImageLoader.getInstance().displayImage("http://content.example/" + this.frames.get(position).getThumb(), holder.imageView, this.displayOptions, new FrameImageProgressListener(this, holder), null);
            holder.itemView.setOnClickListener(view -> DialogUtils.showConfirmDialog(FrameGridFragment.this.hostActivity, FrameGridFragment.this.getString(R.string.confirm_save_title), new FrameSaveChoiceListener(this, holder)));
        }

        /**
         * position indexes frames; saveRecord chooses whether the frame is also saved to the database.
         * The dialog cannot be cancelled and is closed only by the load listener.
         */
        void saveFrame(int position, boolean saveRecord) {
            ProgressDialog progressDialog = new ProgressDialog(FrameGridFragment.this.getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            FrameResponse.FrameItem item = this.frames.get(position);
            // The full-size original image is requested here, not the thumbnail shown in the grid;
            // the same URL string is handed to the listener.
            String frameUrl = "http://content.example/" + item.getOriginal();
            BitmapUtils.loadImage(frameUrl, new FrameSaveLoadListener(this, saveRecord, item, frameUrl, progressDialog), true);
        }


        public class FrameViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            final ProgressBar loadingBar;

            FrameViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
                // Looked up through the holder's item view (itemView), the same root as imageView.
                this.loadingBar = this.itemView.findViewById(R.id.progressBar);
            }
        }
    }
}
