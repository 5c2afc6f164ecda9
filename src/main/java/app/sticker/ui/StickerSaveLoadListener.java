/*
 * Finishes a sticker save after its image download. On success it optionally stores the sticker in
 * StickersDao, closes the progress dialog and passes the URL to the fragment's selection callback.
 * A null bitmap or a failed load only closes the dialog.
 */
package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.StickersDao;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class StickerSaveLoadListener extends SimpleImageLoadingListener {
    final boolean saveAfterLoad;
    final StickerResponse.StickerCategory.StickerImage sticker;
    final String url;
    final ProgressDialog progressDialog;
    final StickerGridFragment.StickerAdapter adapter;

    StickerSaveLoadListener(StickerGridFragment.StickerAdapter adapter, boolean saveAfterLoad, StickerResponse.StickerCategory.StickerImage sticker, String url, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.saveAfterLoad = saveAfterLoad;
        this.sticker = sticker;
        this.url = url;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap only closes the progress dialog.
        if (loadedImage == null) {
            progressDialog.dismiss();
        } else {
            try {
                // saveAfterLoad is true only for the positive dialog choice in
                // StickerSaveChoiceListener.
                if (saveAfterLoad) {
                    // A sticker that cannot be stored is still closed over and handed on.
                    try {
                        // The record holds the sticker id and the full download URL, and uses the
                        // fragment's activity as context.
                        new StickersDao().insert(adapter.fragment.activity, sticker.getId(), url);
                    } catch (Exception ignored) {
                    }
                }
                progressDialog.dismiss();
                // The callback receives the URL rather than the bitmap; any exception here is
                // ignored after the dialog has been dismissed.
                if (adapter.fragment.listener != null) {
                    adapter.fragment.listener.onStickerSelected(url);
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        try {
            // Dismissing here keeps a failed download from leaving the non-cancellable dialog on
            // screen.
            progressDialog.dismiss();
        } catch (Exception ignored) {}
    }
}
