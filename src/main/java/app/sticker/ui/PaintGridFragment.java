/*
 * Shows paint categories as an eight-column grid of category icons with a banner, and hands a
 * category's images to paintListener once a save is confirmed. Binding a cell also starts
 * downloads of every image in that category; a tap opens a confirm dialog whose choice listener
 * gets the holder and leads to savePaint. savePaint loads each image synchronously on a worker
 * thread, may insert a database record, then returns to the UI thread to call paintListener and
 * dismiss the progress dialog. The activity captured in onCreateView serves the adapter, dialogs,
 * database insert and UI-thread hop.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.PaintResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PaintsDao;

import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.listener.PaintCallback;
import app.sticker.network.NetworkUtils;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;

import java.util.ArrayList;
import app.widget.recycler.decoration.SpacingDecoration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PaintGridFragment extends Fragment {

    /**
     * Called on the UI thread from savePaint with index 0, the loaded bitmaps and true.
     */
    private PaintCallback paintListener;

    /**
     * May be null or empty; onViewCreated then sets no adapter.
     */
    private PaintResponse paints;
    private FragmentActivity activity;
    private RelativeLayout adContainer;
    private boolean cacheEnabled;

    @SuppressLint("ValidFragment")
    public PaintGridFragment(PaintCallback listener, PaintResponse paintResponse, boolean cacheStatus) {
        paintListener = listener;
        paints = paintResponse;
        cacheEnabled = cacheStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before onViewCreated runs, so the adapter, the dialogs and the background save
        // all have it.
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);
        try {
            SpacingDecoration dividerItemDecoration = new SpacingDecoration();
            dividerItemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(dividerItemDecoration);
        } catch (Exception e) {
        }

        adContainer = view.findViewById(R.id.adView);
        // Eight columns, twice the four used by the frame and border grids.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 8, GridLayoutManager.VERTICAL, false));
        // Guards against a null response, a null list and an empty list, so getItemCount can
        // assume paints is non-null.
        if (paints != null && paints.getPaints() != null && paints.getPaints().size() != 0) {
            recyclerView.setAdapter(new PaintAdapter(activity, paints.getPaints()));
        }
        // Offline, the ad container is hidden; online, loading begins with the Facebook flag.
        if (NetworkUtils.isNetworkAvailable()) {
            loadAd(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Only the first true flag is used; the Facebook and AdMob requests get listeners built with
     * this fragment, the StartApp banner gets none. Any exception hides the container.
     */
    final void loadAd(boolean isFacebookAd, boolean isGoogleAd, boolean isStartAppAd) {
        try {
            if (isFacebookAd) {
                adContainer.addView(AdManager.loadFacebookBanner(getActivity(), new PaintFacebookAdListener(this)));
            } else if (isGoogleAd) {
                adContainer.addView(AdManager.loadAdMobBanner(getActivity(), new PaintAdMobListener(this)));
            } else if (isStartAppAd) {
                adContainer.addView(AdManager.createStartAppBanner(getActivity()));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public class PaintAdapter extends RecyclerView.Adapter<PaintAdapter.PaintHolder> {
        private ArrayList<PaintResponse.PaintCategory> paints;
        private LayoutInflater inflater;
        private DisplayImageOptions imageOptions;

        /**
         * Thumbnail display options: loading placeholder, no-image drawable for empty or failed
         * URIs, memory and disk caching, EXIF orientation and ARGB_8888 decoding.
         */
        PaintAdapter(Context context, ArrayList<PaintResponse.PaintCategory> arrayList) {
            paints = arrayList;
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
        public PaintHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PaintHolder(inflater.inflate(R.layout.adapter_paint, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(PaintHolder holder, int position) {
            bindPaint(holder, position);
        }

        void bindPaint(final PaintHolder holder, int position) {

            // The holder is passed to the choice listener rather than the bind position.
            holder.itemView.setOnClickListener(v -> {
                DialogUtils.showConfirmDialog(
                        activity,
                        getString(R.string.confirm_save_title),
                        new PaintSaveChoiceListener(this, holder));
                    }
            );

            // The thumbnail uses the holder's position from getAdapterPosition(), while the prefetch loop below
            // uses the bind position.
            ImageLoader.getInstance().displayImage("http://cdn.example/" + paints.get(holder.getAdapterPosition()).getCategoryIcon(), holder.image, imageOptions, new PaintImageLoadListener(this), null);
            // Fetch every image of this paint in advance so saving can read them synchronously
            for (int index = 0; index < paints.get(position).getImages().size(); index++) {
                // This loop runs on every bind, so a cell that is rebound calls downloadBitmap
                // again for each of its images; the no-op listener ignores the results.
                BitmapUtils.downloadBitmap("http://cdn.example/" + paints.get(position).getImages().get(index), new SimpleImageLoadingListener(), false);
            }


        }

        /**
         * Loads and stores on a background thread, then hands on on the UI thread. Images that
         * fail with an exception or OutOfMemoryError are left out, so bitmaps can be shorter than
         * the image list.
         */
        void savePaint(int position, boolean saveRecord) {
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            // loadImageSync blocks until each image is decoded, so the loop runs off the UI
            // thread.
            new Thread(() -> {
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                // Every URL is kept here, including ones whose load failed; with three images and
                // a failed second one, imageUrls holds 3 entries and bitmaps 2.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int index = 0; index < paints.get(position).getImages().size(); index++) {
                    String imageUrl = paints.get(position).getImages().get(index);
                    Bitmap bitmap = null;
                    imageUrl = "http://cdn.example/" + imageUrl;
                    imageUrls.add(imageUrl);
                    try {
                        bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null result, from a caught failure or from loadImageSync returning null,
                    // leaves that image out.
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
                StringBuilder builder = new StringBuilder();
                // Each URL is followed by a comma unless the list has exactly one entry, in which
                // case it is stored bare.
                for (int index = 0; index < imageUrls.size(); index++) {
                    builder.append(imageUrls.size() - 1 == 0 ? imageUrls.get(index) : imageUrls.get(index) + ",");
                }

                int id = paints.get(position).getId();
                // The icon is stored with the same host prefix as the image URLs.
                String icon = "http://cdn.example/" + paints.get(position).getCategoryIcon();
                if (saveRecord) {
                    // The insert runs on this worker thread before the UI callback is posted, so
                    // the record exists by the time paintListener is called.
                    new PaintsDao().insert(activity, id, icon, builder.toString());
                }
                // The callback and the dialog dismissal are posted to the UI thread because views
                // may only be touched there.
                activity.runOnUiThread(() -> {
                    paintListener.onStickersSaved(0, bitmaps, true);
                    progressDialog.dismiss();
                });
            }).start();
        }

        @Override
        public int getItemCount() {
            return paints.size();
        }

        public class PaintHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            PaintHolder(View view) {
                super(view);
                image = view.findViewById(R.id.imageView);
            }
        }
    }
}
