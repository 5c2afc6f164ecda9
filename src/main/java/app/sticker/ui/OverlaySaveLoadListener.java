package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.OverlaysDao;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Runs after a full-size overlay loads: it can record it, closes the progress dialog and passes
 * the path to the listener.
 */
class OverlaySaveLoadListener extends SimpleImageLoadingListener {

    final OverlayGridFragment.OverlayAdapter adapter;
    /**
     * True only for the positive choice.
     */
    final boolean keepOriginal;
    final OverlayResponse.OverlayCategory.OverlayImage overlay;
    final ProgressDialog dialog;
    /**
     * Equal to the host plus the original name, as saveOverlay builds it. The stored record is
     * built the same way.
     */
    final String imagePath;

    OverlaySaveLoadListener(OverlayGridFragment.OverlayAdapter adapter, boolean keepOriginal, OverlayResponse.OverlayCategory.OverlayImage overlay, ProgressDialog dialog, String imagePath) {
        super();
        this.adapter = adapter;
        this.keepOriginal = keepOriginal;
        this.overlay = overlay;
        this.dialog = dialog;
        this.imagePath = imagePath;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap only closes the dialog.
        if (loadedImage == null) {
            dialog.dismiss();
        } else {
            // Errors in dismissing or notifying are swallowed, so this block never throws out of
            // the callback.
            try {
                if (keepOriginal) {
                    // Stored with the full original URL so the entry can be loaded again later;
                    // an overlay that cannot be stored is still handed on.
                    try {
                        new OverlaysDao().insert(adapter.fragment.getContext(), overlay.getId(),
                                "http://cdn.stickerhost.example/" + overlay.getOriginal());
                    } catch (Exception ignored) {
                    }
                }
                // Closed only after the optional insert has run.
                dialog.dismiss();
                // The listener receives the remote path, not the bitmap.
                if (adapter.fragment.listener != null) {
                    adapter.fragment.listener.onStickerSelected(0, imagePath, true);
                }
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The base handling runs first, then the dialog is closed. Nothing is stored or handed on.
        super.onLoadingFailed(imageUri, view, failReason);
        try {
            dialog.dismiss();
        } catch (Exception ignored) {

        }
    }
}
