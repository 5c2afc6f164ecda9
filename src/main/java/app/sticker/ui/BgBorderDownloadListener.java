package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import app.sticker.ui.BgBorderGridFragment.BgBorderAdapter;

import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.BgBordersDao;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel.BorderItem;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Handles a full-size background border download; it closes the progress dialog and passes the URL to the
 * selection listener.
 */
class BgBorderDownloadListener extends SimpleImageLoadingListener {
    final BgBorderAdapter adapter;
    /**
     * True when the confirmed choice asks for the border to be recorded in BgBordersDao.
     */
    final boolean saveAfterLoad;
    final BorderItem item;
    final String borderUrl;
    final ProgressDialog progressDialog;

    BgBorderDownloadListener(BgBorderAdapter adapter, boolean saveAfterLoad, BorderItem item, String borderUrl, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.saveAfterLoad = saveAfterLoad;
        this.item = item;
        this.borderUrl = borderUrl;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        // A null bitmap only closes the dialog.
        if (bitmap == null) {
            // With no bitmap, nothing is stored and the listener is not called.
            this.progressDialog.dismiss();
        } else {
            // Any exception from dismiss or the listener call is swallowed, so this callback never
            // throws back into the image loader.
            try {
                // The database insert runs before dismiss; a border that cannot be stored is
                // still closed over and handed on.
                if (this.saveAfterLoad) {
                    try {
                        (new BgBordersDao()).insert(this.adapter.getFragment().getContext(), this.item.getId(), this.borderUrl);
                    } catch (Exception e) {
                    }
                }

                this.progressDialog.dismiss();
                // The fragment's listener may be null; the download then only closes the dialog.
                if (this.adapter.getFragment().listener != null) {
                    // The index passed is always 0; the URL is what identifies the border.
                    this.adapter.getFragment().listener.onFrameSelected(0, this.borderUrl, true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
        // The base handler runs first; the dialog must still be closed here, or it would block the
        // screen because it cannot be cancelled.
        super.onLoadingFailed(imageUrl, view, failReason);
        try {
            // Dismissing can throw if the activity is gone, so errors are ignored.
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
