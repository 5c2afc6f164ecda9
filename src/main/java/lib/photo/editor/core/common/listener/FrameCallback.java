package lib.photo.editor.core.common.listener;

/**
 * A background picked in the background panel or the download grid: its position, image URL and
 * whether the panel should reopen at that position (true for a fresh download).
 */
public interface FrameCallback {
    /**
     * reopenPanel true asks for the panel to be shown again at position.
     */
    void onStickerSelected(int position, String path, boolean reopenPanel);
}
