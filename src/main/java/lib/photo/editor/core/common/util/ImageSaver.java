package lib.photo.editor.core.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an edited picture to a file off the UI thread, registers it in MediaStore so the album
 * lists it, and then tells the activity through its SaveListener.
 */
public class ImageSaver {

    /**
     * Called on the saving thread once the file is written; share and wallpaper are passed back
     * as given to save.
     */
    public interface SaveListener {
        void onSaveComplete(boolean share, boolean wallpaper);
    }

    /**
     * The activity must implement SaveListener. A ".png" file is written as PNG, any other as
     * JPEG. A failed write shows a toast and does not call the listener.
     */
    public static void save(final Activity activity, final File file, final Bitmap bitmap, final boolean share, final boolean wallpaper) {
        // The bitmap is read on this thread, so it must stay valid until the save finishes.
        new Thread(() -> {
            File dir = file.getParentFile();
            // The result of mkdirs is ignored. A missing directory shows up as the IOException
            // below.
            if (dir != null) dir.mkdirs();
            // ".PNG" also counts, since the name is lowercased first.
            boolean png = file.getName().toLowerCase().endsWith(".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality value. JPEG is written at full quality.
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // A toast must be made on the UI thread.
                activity.runOnUiThread(() -> Toast.makeText(activity, "Sorry! An error occurred.", Toast.LENGTH_SHORT).show());
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, png ? "image/png" : "image/jpeg");
            // The stream is closed by now, so the length is the complete file.
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                // From Android 10 MediaStore refuses a given path; the media scanner adds the
                // file instead.
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()},
                        new String[]{png ? "image/png" : "image/jpeg"}, null);
            }
            ((SaveListener) activity).onSaveComplete(share, wallpaper);
        }).start();
    }
}
