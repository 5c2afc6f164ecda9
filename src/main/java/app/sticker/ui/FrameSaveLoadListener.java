/*
 * Finishes a frame save after the image loader returns. When a bitmap loads, it may first store
 * the frame id and URL through FramesDao, then dismisses the progress dialog and passes the URL to
 * the fragment's sticker listener as a selection. A failed load only dismisses the dialog, and
 * exceptions along either path are swallowed.
 */
package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FrameResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.FramesDao;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FrameSaveLoadListener extends SimpleImageLoadingListener {
    final FrameGridFragment.FrameAdapter adapter;
    final boolean saveAfterLoad;
    final FrameResponse.FrameItem frame;
    final String frameUrl;
    final ProgressDialog progressDialog;

    FrameSaveLoadListener(FrameGridFragment.FrameAdapter adapter, boolean saveAfterLoad, FrameResponse.FrameItem frame, String frameUrl, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.saveAfterLoad = saveAfterLoad;
        this.frame = frame;
        this.frameUrl = frameUrl;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap only closes the progress dialog.
        if (bitmap == null) {
            this.progressDialog.dismiss();
        } else {
            try {
                // A frame that cannot be stored is still handed on.
                if (this.saveAfterLoad) {
                    try {
                        new FramesDao().insert(this.adapter.fragment.getContext(), this.frame.getId(), this.frameUrl);
                    } catch (Exception e) {
                    }
                }
                this.progressDialog.dismiss();
                // Without a listener the frame is still stored and the dialog still closes, but no
                // selection is sent.
                if (this.adapter.fragment.listener != null) {
                    // The selection uses the frameUrl captured at construction, not the imageUri
                    // the loader reports, with 0 and true as the other arguments.
                    this.adapter.fragment.listener.onStickerSelected(0, this.frameUrl, true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The base listener's handling runs first, and then the dialog is dismissed; any error
        // from that is swallowed.
        super.onLoadingFailed(imageUri, view, failReason);
        try {
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
