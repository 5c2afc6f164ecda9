package lib.photo.editor.core.common.listener;

/**
 * A sticker picked in the sticker panel or the download grid, as the URL of its image.
 */
public interface StickerSelectCallback {
    void onStickerSelected(String path);
}
