/*
 * Shows one overlay category as a four-column grid of thumbnails fetched through Universal Image
 * Loader. A tap opens a confirm dialog whose answer, via OverlaySaveChoiceListener, calls
 * OverlayAdapter.saveOverlay. saveOverlay shows a progress dialog and loads the full-size image
 * with an OverlaySaveLoadListener, which may record the overlay and then passes the image path to
 * the OverlayCallback given to the constructor. The adapter reads the activity field captured in
 * onCreateView, so it must be built after that, as onViewCreated does.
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
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;

import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.listener.OverlayCallback;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;

import java.util.ArrayList;
import app.widget.recycler.decoration.SpacingDecoration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Four-column grid of one overlay category's images; tapping a cell asks how to save it.
 */
public class OverlayGridFragment extends Fragment {

	private FragmentActivity activity;
	private boolean preloadEnabled;

    /**
     * Package-private so OverlaySaveLoadListener can reach it through adapter.fragment; it may be
     * null, and that listener checks for null before calling it.
     */
    OverlayCallback listener ;
    private OverlayResponse.OverlayCategory category;


    /**
     * The arguments are kept only in fields, not in a Bundle; the SuppressLint silences the lint
     * check about fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
	public OverlayGridFragment(OverlayCallback listener, OverlayResponse.OverlayCategory category, boolean preloadEnabled) {
		this.listener = listener;
		this.category = category;
		this.preloadEnabled = preloadEnabled;

    }
	
	/**
	 * Captures the host activity before inflating; onViewCreated later hands it to the adapter as
	 * its context.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		activity = getActivity();
		
		return inflater.inflate(R.layout.fragment_sticker_grid, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);
		// Any exception from the spacing decoration is ignored, so the grid still appears, just
		// without the 1-unit gaps.
		try {
			SpacingDecoration itemDecoration = new SpacingDecoration();
			itemDecoration.setSpacing(1);
			recyclerView.addItemDecoration(itemDecoration);
		} catch (Exception ignored) {
		}
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
		// A null category, a null image list or an empty list sets no adapter, which leaves the
		// grid blank.
		if (category != null && category.getImages() != null && category.getImages().size() !=0) {
			recyclerView.setAdapter(new OverlayAdapter(activity, category.getImages()));
		}

		// The ad container is always hidden in this fragment.
		RelativeLayout adView = view.findViewById(R.id.adView);

		adView.setVisibility(View.GONE);
	}


	public class OverlayAdapter extends RecyclerView.Adapter {
		private final ArrayList<OverlayResponse.OverlayCategory.OverlayImage> overlays;
		private final LayoutInflater inflater;
		private final DisplayImageOptions imageOptions;
		// Enclosing fragment, used by the image load listeners
		final OverlayGridFragment fragment = OverlayGridFragment.this;

		OverlayAdapter(Context context, ArrayList<OverlayResponse.OverlayCategory.OverlayImage> items) {
			this.overlays = items;
			this.inflater = LayoutInflater.from(context);

            // Cells show img_loading while fetching and no_image for an empty URI or a failure.
            // Memory and disk caching avoid refetching when a cell scrolls back into view.
            // ARGB_8888 uses 4 bytes per pixel, so a 200×200 thumbnail takes 160,000 bytes.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(R.drawable.img_loading);
			builder.showImageForEmptyUri(R.drawable.no_image);
			builder.showImageOnFail(R.drawable.no_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);

            imageOptions =  builder.build();
        }


        /**
         * The listeners capture the holder, not the position, so the item saved is the one at the
         * holder's position when the user answers the dialog; for example, a cell rebound from
         * item 2 to item 9 saves item 9.
         */
        void bindOverlay(OverlayViewHolder holder, int position) {
            ImageLoader.getInstance().displayImage("http://cdn.stickerhost.example/" + overlays.get(position).getThumb(),
					 holder.imageView , imageOptions, new OverlayImageProgressListener(this, holder) ,null );
            holder.itemView.setOnClickListener( view ->  DialogUtils.showConfirmDialog(activity,
                    getString(R.string.confirm_save_title), new OverlaySaveChoiceListener(this, holder)));
        }

		@Override
		public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new OverlayViewHolder(inflater.inflate(R.layout.adapter_frame, parent, false));
		}

		@Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindOverlay((OverlayViewHolder) holder, position);
        }


		public class OverlayViewHolder extends RecyclerView.ViewHolder {
			private final ImageView imageView;
			final ProgressBar progressBar;
			OverlayViewHolder(View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.imageView);
				progressBar =  itemView.findViewById(R.id.progressBar);
			}
		}

		/**
		 * position is an adapter position used as an index into overlays, not the server id.
		 */
		void saveOverlay(int position, final boolean keepOriginal) {
		    // The dialog cannot be cancelled, so it covers the screen until
		    // OverlaySaveLoadListener dismisses it on success, on a null bitmap or on a failure.
		    final ProgressDialog dialog = new ProgressDialog(getActivity());
		    dialog.setCancelable(false);
            dialog.setMessage("Saving Image ...");
		    dialog.show();
            // Loads getOriginal(), the full-size file, rather than the grid thumbnail; the item
            // itself is also captured so the load listener has its id.
            final String imagePath = "http://cdn.stickerhost.example/" + overlays.get(position).getOriginal();
            final OverlayResponse.OverlayCategory.OverlayImage item = overlays.get(position);
            BitmapUtils.loadBitmap(imagePath, new OverlaySaveLoadListener(this, keepOriginal, item, dialog, imagePath), true);
        }

		@Override
		public int getItemCount() {
			return overlays.size();
		}
	}

}
