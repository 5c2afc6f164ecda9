package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PhotoBordersDao;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Completes a photo border save once its full image has downloaded.
 */
class PhotoBorderDownloadListener extends SimpleImageLoadingListener {
    final PhotoBorderGridFragment.PhotoBorderAdapter adapter;
    final BorderModel.BorderItem border;
    final String path;
    final ProgressDialog progressDialog;
    final boolean saveFlag;

    /**
     * The path arrives already prefixed; it is both the stored value and what the listener
     * receives.
     */
    PhotoBorderDownloadListener(PhotoBorderGridFragment.PhotoBorderAdapter adapter, boolean saveRecord, BorderModel.BorderItem border, String path, ProgressDialog progressDialog) {
        this.adapter = adapter;
        saveFlag = saveRecord;
        this.border = border;
        this.path = path;
        this.progressDialog = progressDialog;
    }

    /**
     * The dialog is dismissed before the listener is called, so the listener never runs behind an
     * open dialog.
     */
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap only closes the progress dialog.
        if (loadedImage == null) {
            progressDialog.dismiss();
            return;
        }
        // The outer try swallows failures from dismiss or the listener, so none of them propagate
        // out of this callback.
        try {
            // The database stores the full prefixed URL, not the bare image name. A border that
            // cannot be stored is still handed on.
            if (saveFlag) {
                try {
                    new PhotoBordersDao().insert(adapter.fragment.activity, border.getId(), path);
                } catch (Exception ignored) {
                }
            }
            progressDialog.dismiss();
            // The listener may be null; the dialog is dismissed in either case.
            if (adapter.fragment.listener != null) {
                // Always reports index 0, the same as the paint grid's save callback.
                adapter.fragment.listener.onFrameSaved(0, path, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A failure only dismisses the dialog, so the listener never hears about failed saves.
     */
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The base implementation runs first; only the dismiss is guarded against exceptions.
        super.onLoadingFailed(imageUri, view, failReason);
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
