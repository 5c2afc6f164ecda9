package lib.photo.editor.core.common.listener;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A paint picked in the paint panel or the download grid, as the brush bitmaps of its images, and
 * whether the panel should reopen at that position.
 */
public interface PaintCallback {
    void onStickersSaved(int position, ArrayList<Bitmap> paintImages, boolean reopenPanel);
}
