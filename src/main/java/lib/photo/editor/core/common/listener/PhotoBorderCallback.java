package lib.photo.editor.core.common.listener;

/**
 * A photo border picked in the border panel or the download grid: its position, image URL and
 * whether the panel should reopen at that position.
 */
public interface PhotoBorderCallback {
    void onFrameSaved(int position, String path, boolean reopenPanel);
}
