/*
 * Runs under Robolectric and checks two parts of the app. The first is that starting the
 * application fills the static asset lists in AssetLoader, and that loading again rebuilds them
 * rather than adding to them. The second is that loadImages groups MediaStore rows by bucket and
 * drops lowercase .gif files. MediaProvider stands in for MediaStore, and the second test must
 * register it before calling loadImages.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;


import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    /** MediaStore as the device holds it: two buckets, one .gif among the images. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The rows hold five values each, so the caller's projection must name five columns. A
            // projection of any other width makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // in the order asked for: bucket_display_name DESC
            String[][] rows = {{"/sdcard/Download/a.png", "1", "Download", "10"}, {"/sdcard/DCIM/b.jpg", "2", "Camera", "20"},
                    {"/sdcard/DCIM/anim.gif", "3", "Camera", "20"}, {"/sdcard/DCIM/c.GIF", "4", "Camera", "20"}};
            for (String[] row : rows) {
                // Each row gives the path, an id, the bucket name, the bucket id and a zero long.
                // For example, b.jpg becomes a row in bucket "20", which is named Camera.
                cursor.addRow(new Object[]{row[0], row[1], row[2], row[3], 0L});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void startsAndLoadsBundledAssets() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // The singleton is the Robolectric application itself, which shows the application's
        // onCreate has run before the test body.
        assertSame(app, AppController.getInstance());
        assertEquals("Photo Blur_1", AppController.appLabel);
        assertTrue(AppRun.assetsLoaded());
        assertFalse(AssetLoader.frames.isEmpty());
        assertTrue(AssetLoader.frames.get(0).startsWith("assets://frames/"));
        assertFalse(AssetLoader.stickers.isEmpty());
        assertFalse(AssetLoader.paints.isEmpty());
        assertFalse(AssetLoader.paints.get(0).getImages().isEmpty());
        assertFalse(AssetLoader.photoFrames.isEmpty());
        // one leading empty table, then the filter indexes of each effect category
        assertTrue(AssetLoader.gridIndexes.get(0).isEmpty());
        // Index 0 is the leading empty table, so the first category's indexes sit at index 1.
        assertEquals(Arrays.asList(0, 1, 2, 3), AssetLoader.gridIndexes.get(1));
        // a second load rebuilds the lists instead of adding to them
        int categories = AssetLoader.fileNames.size();
        AssetLoader.startLoading();
        assertTrue(AppRun.assetsLoaded());
        assertEquals(categories, AssetLoader.fileNames.size());
        // Since the count is the same, the lists were cleared before the reload. gridIndexes stays
        // exactly one longer because of its leading empty table.
        assertEquals(categories + 1, AssetLoader.gridIndexes.size());
    }

    @Test
    public void loadImagesGroupsByBucketWithoutGifs() {
        // The provider must be registered before loadImages so that its query reaches this cursor.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.loadImages();
        // The four rows fall into two buckets: "10" (Download) and "20" (Camera).
        assertEquals(2, app.getImagesByBucket().size());
        ArrayList<ImageModel> camera = app.getImagesForBucket("20");
        // the .gif is left out; the check is case-sensitive, so .GIF stays
        assertEquals(2, camera.size());
        // In bucket 20, anim.gif is dropped while b.jpg and c.GIF stay, and b.jpg keeps first
        // place.
        assertEquals("/sdcard/DCIM/b.jpg", camera.get(0).getImagePath());
        assertEquals("Camera", camera.get(0).getFolderName());
        // "10" is the bucket of the Download row, which is the first row the provider returns.
        assertEquals("10", app.getBucketId());
        // An unknown bucket gives an empty list, not null.
        assertTrue(app.getImagesForBucket("unknown").isEmpty());
    }
}
