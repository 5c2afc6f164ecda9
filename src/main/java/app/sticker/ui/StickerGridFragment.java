/*
 * Shows one sticker pack as a grid of thumbnails loaded from a fixed URL prefix plus each image's
 * original path. The constructor receives the selection callback, the pack and two flags, and
 * onCreateView stores the activity used by the adapter and the save flow. Tapping a cell opens a
 * confirm dialog whose listener calls saveSticker: the positive choice stores a record and the
 * negative one does not. saveSticker shows a blocking progress dialog and downloads the image.
 * StickerSaveLoadListener then stores the record if asked, closes the dialog and passes the URL to
 * the callback.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.editor.core.common.listener.StickerSelectCallback;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;
import app.widget.recycler.decoration.SpacingDecoration;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StickerGridFragment extends Fragment {
    /**
     * Package-visible so StickerSaveLoadListener can reach it through adapter.fragment.
     */
    FragmentActivity activity;
    /**
     * Read through adapter.fragment by StickerSaveLoadListener, which calls it with the sticker
     * URL.
     */
    StickerSelectCallback listener;
    private boolean cacheEnabled, wideGrid;
    private StickerResponse.StickerCategory stickerPack;
    /**
     * Suppresses the lint check for fragments with a non-default constructor; the pack and flags
     * are held only in these fields.
     */
    @SuppressLint("ValidFragment")
    public StickerGridFragment(StickerSelectCallback listener, StickerResponse.StickerCategory stickerPack, boolean fromURL, boolean isWideGrid) {
        cacheEnabled = fromURL;
        this.listener = listener;
        this.stickerPack = stickerPack;
        wideGrid = isWideGrid;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Set before onViewCreated creates the adapter, which receives this activity as its
        // context.
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);
        try {
            SpacingDecoration itemDecoration = new SpacingDecoration();
            itemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception ignored){}
        // 6 columns by default and 8 for the wide grid.
        int gridCount = 6;
        if (wideGrid) {
            gridCount = 8;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridCount, RecyclerView.VERTICAL, false));
        // A null pack, null image list or empty list leaves the grid with no adapter, so nothing
        // is shown.
        if (stickerPack != null && stickerPack.getImages() != null && stickerPack.getImages().size() != 0) {
            StickerAdapter adapter = new StickerAdapter(this.activity, stickerPack.getImages());
            recyclerView.setAdapter(adapter);
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        // lets the load listener reach the fragment's activity and listener
        final StickerGridFragment fragment = StickerGridFragment.this;
        private final ArrayList<StickerResponse.StickerCategory.StickerImage> stickers;
        private final LayoutInflater inflater;
        private final DisplayImageOptions imageOptions;

        StickerAdapter(Context context, ArrayList<StickerResponse.StickerCategory.StickerImage> stickers) {
            this.stickers = stickers;
            inflater = LayoutInflater.from(context);
            // Shows a loading drawable while fetching and no_image for an empty URI or a failed
            // load. Images are cached in memory and on disk, EXIF orientation is applied, and
            // bitmaps are decoded as ARGB_8888.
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
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.adapter_sticker, parent, false);
            return new StickerViewHolder(itemView);
        }

        void bindStickerHolder(final StickerViewHolder holder, final int position) {
            // The thumbnail URL is the prefix plus the image's original path, the same URL
            // saveSticker later downloads and hands on.
            ImageLoader.getInstance().displayImage(
                    "http://content.example/" + stickers.get(position).getOriginal(),
                    holder.thumbnail,
                    imageOptions,
                    new StickerFetchCallback(this),
                    null
            );

            // The dialog's listener resolves the holder's position when the user chooses, not the
            // position bound here.
            holder.itemView.setOnClickListener(view ->
                    DialogUtils.showConfirmDialog(activity, getString(R.string.confirm_save_title),
                            new StickerSaveChoiceListener(this, holder)));
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {
            bindStickerHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        void saveSticker(int position, boolean saveRecord) {
            // The dialog cannot be cancelled; only StickerSaveLoadListener dismisses it, on
            // completion or failure.
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
            dialog.setMessage("Saving Image ...");
            dialog.show();

            StickerResponse.StickerCategory.StickerImage item = stickers.get(position);
            String url = "http://content.example/" + item.getOriginal();
            // The last argument is false whatever cacheEnabled holds, and the listener receives
            // the record flag, item, URL and dialog.
            BitmapUtils.downloadImage(url,
                    new StickerSaveLoadListener(this, saveRecord, item, url, dialog), false);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder
        {
            private final ImageView thumbnail;
            StickerViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageView);
            }
        }

    }

}
