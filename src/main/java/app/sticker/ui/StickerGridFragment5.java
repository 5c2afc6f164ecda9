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

import c.k.a.h_2;
import c.k.a.k;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;

import d.f.a.b.j;
import app.listeners.OnStickerSelectedListener;
import app.utils.BitmapUtils;
import app.utils.DialogUtils;

import java.util.ArrayList;

/**
 * Four-column grid of one overlay category's stickers; tapping a cell asks how to save it.
 */
public class StickerGridFragment5 extends h_2 {

	private k activity;
	private boolean preloadEnabled;

    OnStickerSelectedListener stickerData ;
    private OverlayResponse.OverlayCategory stickerResponse;


    /**
     * Arguments come through the constructor, so the system cannot recreate this fragment on its
     * own.
     */
    @SuppressLint("ValidFragment")
	public StickerGridFragment5(OnStickerSelectedListener stickerStyleFragment, OverlayResponse.OverlayCategory stickerResponse, boolean preloadEnabled) {
		this.stickerData = stickerStyleFragment;
		this.stickerResponse = stickerResponse;
		this.preloadEnabled = preloadEnabled;

    }
	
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
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.stickerRecyclerView);
		try {
			d.h.a.b.a_2 itemDecoration = new d.h.a.b.a_2();
			itemDecoration.a(1);
			recyclerView.a(itemDecoration);
		} catch (Exception ignored) {
		}
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
		// A null or empty category gets no adapter, so the grid stays blank.
		if (stickerResponse != null && stickerResponse.getImages() != null && stickerResponse.getImages().size() !=0) {
			StickerAdapter stickerAdapter = new StickerAdapter(activity, stickerResponse.getImages());
			recyclerView.setAdapter(stickerAdapter);
		}

		RelativeLayout adView = view.findViewById(R.id.adView);

		adView.setVisibility(View.GONE);
	}


	public class StickerAdapter extends RecyclerView.Adapter {
		private final ArrayList<OverlayResponse.OverlayCategory.OverlayImage> stickers;
		private final LayoutInflater inflater;
		private final d.f.a.b.h_2 imageOptions;
		// Enclosing fragment, used by the image load listeners
		final StickerGridFragment5 fragment = StickerGridFragment5.this;

		/**
		 * Loading and error drawables plus ARGB_8888 apply to every thumbnail.
		 */
		StickerAdapter(Context context, ArrayList<OverlayResponse.OverlayCategory.OverlayImage> items) {
			this.stickers = items;
			this.inflater = LayoutInflater.from(context);

            d.f.a.b.h_2.a_2 builder = new d.f.a.b.h_2.a_2();
			builder.c(R.drawable.img_loading);
			builder.a(R.drawable.no_image);
			builder.b(R.drawable.no_image);
            builder.a(true);
            builder.b(true);
            builder.c(true);
            builder.a(Bitmap.Config.ARGB_8888);

            imageOptions =  builder.a();
        }


        /**
         * The click handler reads the position when tapped, so recycled cells save the right item.
         */
        void bindSticker(StickerViewHolder holder, int position) {
            j.a().a("http://cdn.stickerhost.example/" + stickers.get(position).getThumb(),
					 holder.imageView , imageOptions, new ImageLoadHideProgressListener(this, holder) ,null , preloadEnabled);
            holder.itemView.setOnClickListener( view ->  DialogUtils.showConfirmDialog(activity,
                    getString(R.string.confirm_save_title), new SaveChoiceCallback(this, holder)));
        }

		@Override
		public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new StickerViewHolder(inflater.inflate(R.layout.adapter_frame, parent, false));
		}

		@Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSticker((StickerViewHolder) holder, position);
        }


		public class StickerViewHolder extends RecyclerView.ViewHolder {
			private final ImageView imageView;
			final ProgressBar progressBar;
			StickerViewHolder(View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.imageView);
				progressBar =  itemView.findViewById(R.id.progressBar);
			}
		}

		/**
		 * imageId is an adapter position used as an index into stickers, not the server id.
		 */
		void saveSticker(int imageId, final boolean keepOriginal) {
		    final ProgressDialog dialog = new ProgressDialog(getActivity());
		    // The dialog cannot be cancelled; only the load listener dismisses it.
		    dialog.setCancelable(false);
            dialog.setMessage("Saving Image ...");
		    dialog.show();
            final String imagePath = "http://cdn.stickerhost.example/" + stickers.get(imageId).getOriginal();
            final OverlayResponse.OverlayCategory.OverlayImage holder = stickers.get(imageId);
            BitmapUtils.loadBitmap(imagePath, new SaveImageLoadListener2(this, keepOriginal, holder, dialog, imagePath), true);
        }

		@Override
		public int getItemCount() {
			return stickers.size();
		}
	}

}
