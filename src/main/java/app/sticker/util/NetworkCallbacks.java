package app.sticker.util;

/**
 * Callbacks of the app's dialogs.
 */
public class NetworkCallbacks {

    /**
     * The three buttons of a DialogUtils dialog: positive ("Yes", save and keep), negative ("No",
     * apply only) and neutral (dismissed).
     */
    public interface DownloadCallback {
        /**
         * Called only by the "No" button of a confirm dialog.
         */
        void onNegative();

        void onPositive();

        void onNeutral();
    }
}
