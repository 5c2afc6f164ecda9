/*
 * Shows photo borders as a four-column grid of thumbnails with a banner, and delivers a border's
 * full-size image URL once the user confirms a save. The confirm dialog's
 * PhotoBorderSaveChoiceListener calls saveBorder with the holder's current position, passing true
 * for the positive choice and false for the negative; saveBorder downloads the image and
 * PhotoBorderDownloadListener then optionally stores it and calls listener.onFrameSaved. That
 * download listener reaches listener and activity through the adapter's fragment field, so both
 * must be set before a save.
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

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.listener.PhotoBorderCallback;
import app.sticker.network.NetworkUtils;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;

import java.util.ArrayList;
import app.widget.recycler.decoration.SpacingDecoration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PhotoBorderGridFragment extends Fragment {

    /**
     * Passed to the adapter without checks; it must be non-null since getItemCount calls size on
     * it, while an empty list just gives an empty grid.
     */
    private ArrayList<BorderModel.BorderItem> borders;
    private boolean cacheEnabled;
    /**
     * Left package-private so PhotoBorderDownloadListener can reach it through the adapter.
     */
    PhotoBorderCallback listener;
    /**
     * Set in onCreateView; besides the adapter and dialogs, PhotoBorderDownloadListener uses it
     * for the database insert.
     */
    FragmentActivity activity;
    private RelativeLayout adContainer;


    /**
     * Lint's check for a public no-argument fragment constructor is silenced; callback, borders
     * and cache flag arrive only through this constructor.
     */
    @SuppressLint("ValidFragment")
    public PhotoBorderGridFragment(PhotoBorderCallback listener, ArrayList<BorderModel.BorderItem> arrayList, boolean cache) {
        this.listener = listener;
        borders = arrayList;
        cacheEnabled = cache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned first so loadAd, called at the end of this method, can add to it or hide it.
        adContainer = view.findViewById(R.id.adView);
        RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);
        try {
            SpacingDecoration dividerItemDecoration = new SpacingDecoration();
            dividerItemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(dividerItemDecoration);
        } catch (Exception e) {
        }
        // Uses the activity captured in onCreateView, which has already run by this point.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new PhotoBorderAdapter(activity, borders));

        if (NetworkUtils.isNetworkAvailable()) {
            loadAd(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first true flag is used. PhotoBorderFacebookAdListener and PhotoBorderGoogleAdListener
     * call this again with the next flag, giving Facebook, AdMob, then StartApp.
     */
    final void loadAd(boolean isFacebookAd, boolean isAdMob, boolean isStartApp) {
        // An exception at any step hides the container.
        try {
            if (isFacebookAd) {
                adContainer.addView(AdManager.loadFacebookBanner(getActivity(), new PhotoBorderFacebookAdListener(this)));
            } else if (isAdMob) {
                adContainer.addView(AdManager.loadAdMobBanner(getActivity(), new PhotoBorderGoogleAdListener(this)));
            } else if (isStartApp) {
                // StartApp is the last step; its banner is added without a listener.
                adContainer.addView(AdManager.createStartAppBanner(getActivity()));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public class PhotoBorderAdapter extends RecyclerView.Adapter<PhotoBorderAdapter.PhotoBorderHolder> {
        private final ArrayList<BorderModel.BorderItem> borders;
        private final LayoutInflater inflater;
        private final DisplayImageOptions imageOptions;
        /**
         * Exposes the enclosing fragment to PhotoBorderDownloadListener, which reads listener and
         * activity through it.
         */
        final PhotoBorderGridFragment fragment = PhotoBorderGridFragment.this;

        /**
         * Display options match the other grids: loading and no-image placeholders, memory and
         * disk caching, EXIF orientation and ARGB_8888.
         */
        PhotoBorderAdapter(Context context, ArrayList<BorderModel.BorderItem> arrayList) {
            borders = arrayList;
            inflater = LayoutInflater.from(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.img_loading);
            builder.showImageForEmptyUri(R.drawable.no_image);
            builder.showImageOnFail(R.drawable.no_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            imageOptions = builder.build();
        }

        @Override
        public PhotoBorderHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Borders reuse the frame cell layout, which provides the image and progress bar views
            // the holder looks up.
            return new PhotoBorderHolder(inflater.inflate(R.layout.adapter_frame, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(PhotoBorderHolder holder, int position) {
            bindBorder(holder, position);
        }

        void bindBorder(PhotoBorderHolder holder, int position) {
            // The thumbnail uses the bind position, while the save callback later reads the
            // holder's current position.
            ImageLoader.getInstance().displayImage("http://cdn.example/" + borders.get(position).getThumb(), holder.image, imageOptions, new PhotoBorderImageProgressListener(this, holder), null);
            // The holder, not the bind position, goes to PhotoBorderSaveChoiceListener, which
            // reads getAdapterPosition when the user answers.
            holder.itemView.setOnClickListener(v -> DialogUtils.showConfirmDialog(activity,
                    getString(R.string.confirm_save_title),
                    new PhotoBorderSaveChoiceListener(this, holder)));

        }

        /**
         * The download is asynchronous. The dialog cannot be cancelled and is dismissed only by
         * PhotoBorderDownloadListener.
         */
        void saveBorder(int position, boolean saveRecord) {
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();

            // The item object goes to the listener, which stores its id.
            BorderModel.BorderItem item = borders.get(position);
            String path = item.getOriginal();
            // The full-size original, not the thumbnail, is fetched; this prefixed string is also
            // what the listener stores and passes to onFrameSaved.
            path = "http://cdn.example/" + path;
            // On a null bitmap or a failed load the listener only dismisses the dialog, so no
            // record is stored and onFrameSaved is not called.
            BitmapUtils.downloadBitmap(
                    path,
                    new PhotoBorderDownloadListener(this, saveRecord, item, path, progressDialog), true);
        }

        @Override
        public int getItemCount() {
            return borders.size();
        }

        /**
         * progressBar is package-private so PhotoBorderImageProgressListener can show and hide it.
         */
        public class PhotoBorderHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            final ProgressBar progressBar;

            PhotoBorderHolder(View view) {
                super(view);
                image = view.findViewById(R.id.imageView);
                progressBar = view.findViewById(R.id.progressBar);
            }
        }
    }
}
