package lib.photo.editor.core.common.listener;

/**
 * An overlay picked in the overlay panel or the download tabs: its position, image URL and
 * whether the panel should reopen at that position.
 */
public interface OverlayCallback {
    void onStickerSelected(int position, String path, boolean reopenPanel);
}
