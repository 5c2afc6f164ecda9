package lib.photo.editor.core.common.listener;

/**
 * A background border picked in the panel or the download grid: its position, image URL and
 * whether the panel should reopen at that position.
 */
public interface BgBorderCallback {
    /**
     * reopenPanel true asks for the panel to be shown again at position.
     */
    void onFrameSelected(int position, String path, boolean reopenPanel);
}
