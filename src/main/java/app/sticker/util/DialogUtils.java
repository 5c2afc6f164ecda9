package app.sticker.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's AlertDialogs. Each reports its buttons to a NetworkCallbacks.DownloadCallback; closing
 * the dialog with back or a tap outside counts as neutral.
 */
public class DialogUtils {

    /**
     * Asks the question in message: "Yes" is positive, "No" negative.
     */
    public static void showConfirmDialog(Context context, String message, NetworkCallbacks.DownloadCallback callback) {
        // The confirm dialog is the only one with a negative button.
        show(context, message, callback, true);
    }

    /**
     * The download of the named content (e.g. "Stickers ") failed or its reply could not be read.
     */
    public static void showErrorDialog(Context context, String name, NetworkCallbacks.DownloadCallback callback) {
        // name is joined with no space, so it must end with one, as in "Stickers ".
        show(context, name + "could not be loaded. Please check your connection and try again.", callback, false);
    }

    /**
     * The server has nothing new of the named content.
     */
    public static void showFailureDialog(Context context, String name, NetworkCallbacks.DownloadCallback callback) {
        // name is joined with no space, so it must end with one.
        show(context, "No new " + name + "available right now. Please try again later.", callback, false);
    }

    /**
     * The named content was not completely downloaded.
     */
    public static void showDownloadDialog(Context context, String name, NetworkCallbacks.DownloadCallback callback) {
        // name is joined with no space, so it must end with one.
        show(context, name + "download is incomplete. Please try again.", callback, false);
    }

    private static void show(Context context, String message, NetworkCallbacks.DownloadCallback callback, boolean choice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setOnCancelListener(dialog -> callback.onNeutral());
        if (choice) {
            builder.setPositiveButton("Yes", (dialog, which) -> callback.onPositive())
                    .setNegativeButton("No", (dialog, which) -> callback.onNegative());
        } else {
            // Single-button dialogs report OK as positive and never call onNegative.
            builder.setPositiveButton("OK", (dialog, which) -> callback.onPositive());
        }
        // Returns at once. The callback runs later, from the button or the cancel.
        builder.show();
    }
}
