package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import app.sticker.ui.BgBorderGridFragment.StickerGridAdapter;

import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.BgBordersDao;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel.BorderItem;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Handles a full-size sticker download; it closes the progress dialog and passes the URL to the
 * selection listener.
 */
class BgBorderDownloadListener extends SimpleImageLoadingListener {
    final StickerGridAdapter adapter;
    final boolean saveAfterLoad;
    final BorderItem item;
    final String stickerUrl;
    final ProgressDialog progressDialog;

    BgBorderDownloadListener(StickerGridAdapter adapter, boolean saveAfterLoad, BorderItem item, String stickerUrl, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.saveAfterLoad = saveAfterLoad;
        this.item = item;
        this.stickerUrl = stickerUrl;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        // A null bitmap only closes the dialog.
        if (bitmap == null) {
            this.progressDialog.dismiss();
        } else {
            try {
                // The database insert runs before dismiss; a border that cannot be stored is
                // still closed over and handed on.
                if (this.saveAfterLoad) {
                    try {
                        (new BgBordersDao()).insert(this.adapter.getFragment().getContext(), this.item.getId(), this.stickerUrl);
                    } catch (Exception e) {
                    }
                }

                this.progressDialog.dismiss();
                if (this.adapter.getFragment().stickerSource != null) {
                    // The index passed is always 0; the URL is what identifies the sticker.
                    this.adapter.getFragment().stickerSource.onFrameSelected(0, this.stickerUrl, true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
        super.onLoadingFailed(imageUrl, view, failReason);
        try {
            // Dismissing can throw if the activity is gone, so errors are ignored.
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
