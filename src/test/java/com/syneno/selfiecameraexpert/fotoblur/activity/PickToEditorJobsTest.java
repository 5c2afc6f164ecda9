package com.syneno.selfiecameraexpert.fotoblur.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sticker.util.BitmapUtils;
import app.utils.BitmapCache;
import server.ContentServer;

/**
 * J3 (pick and crop, from the home screen's Photo Editor button) and J5 (feather, then the editor).
 * J4 (cut and paste) is in CutPasteJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickToEditorJobsTest {

    /** MediaStore holding the rows put in ROWS: path, bucket name, bucket id. */
    public static class MediaProvider extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < ROWS.size(); i++) {
                cursor.newRow().add(MediaStore.Images.Media.DATA, ROWS.get(i)[0]).add(MediaStore.Images.Media._ID, i + 1)
                        .add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, ROWS.get(i)[1])
                        .add(MediaStore.Images.Media.BUCKET_ID, ROWS.get(i)[2]).add(MediaStore.Images.Media.DATE_TAKEN, 0L);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private Application app;
    private File subject;

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        AppRun.pauseFrames();
        app = RuntimeEnvironment.getApplication();
        AdManager.adSourceIndex = 0;
        BitmapUtils.sourceBitmap = BitmapUtils.backupImage = BitmapUtils.finalBitmap = BitmapUtils.pendingBitmap = null;
        // the camera bucket (id "1") holds the subject and one more photo, the downloads bucket one photo and a gif
        subject = photo("Camera/subject.jpg", 400, 300, Color.RED);
        MediaProvider.ROWS.clear();
        MediaProvider.ROWS.add(new String[]{photo("Download/a.png", 60, 60, Color.BLUE).getPath(), "Download", "2"});
        MediaProvider.ROWS.add(new String[]{new File(app.getFilesDir(), "Download/anim.gif").getPath(), "Download", "2"});
        MediaProvider.ROWS.add(new String[]{subject.getPath(), "Camera", "1"});
        MediaProvider.ROWS.add(new String[]{photo("Camera/b.jpg", 60, 60, Color.GREEN).getPath(), "Camera", "1"});
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A white picture with a block of colour in its middle, written as the device's gallery keeps it. */
    private File photo(String name, int width, int height, int color) throws Exception {
        File file = new File(app.getFilesDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            cutOut(width, height, color, Color.WHITE).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A block of color in the middle third of each side, over background. */
    static Bitmap cutOut(int width, int height, int color, int background) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(width / 3f, height / 3f, 2 * width / 3f, 2 * height / 3f, paint);
        return bitmap;
    }

    private PicsSelectActivity openPicker() throws Exception {
        Intent next = AppRun.nextStarted();
        assertEquals(PicsSelectActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PicsSelectActivity.class, next).setup().get();
    }

    /** Taps the first photo of the grid; the crop screen the picker asks for. */
    private static ShadowActivity.IntentForResult tapFirstPhoto(PicsSelectActivity picker) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.rvImageAlbum);
        assertTrue(AppRun.until(() -> grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        shadowOf(picker).clearNextStartedActivities();
        return crop;
    }

    @Test
    public void photoEditorPicksAndCropsIntoCutPaste() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.btnPhotoEditor).performClick();
        PicsSelectActivity picker = openPicker();

        // the albums, sorted, the first one chosen; the gif is left out
        RecyclerView albums = picker.findViewById(R.id.rvAlbum);
        RecyclerView grid = picker.findViewById(R.id.rvImageAlbum);
        assertTrue(AppRun.until(() -> albums.getChildCount() == 2 && grid.getChildCount() == 2));
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        assertEquals("Download", ((TextView) albums.getChildAt(1).findViewById(R.id.textView1)).getText().toString());
        assertTrue(((CheckBox) albums.getChildAt(0).findViewById(R.id.cbSelect)).isChecked());
        // choosing an album shows its photos
        albums.getChildAt(1).findViewById(R.id.clickableView).performClick();
        assertTrue(AppRun.until(() -> grid.getChildCount() == 1 && ((CheckBox) albums.getChildAt(1).findViewById(R.id.cbSelect)).isChecked()));
        albums.getChildAt(0).findViewById(R.id.clickableView).performClick();
        assertTrue(AppRun.until(() -> grid.getChildCount() == 2));

        ShadowActivity.IntentForResult crop = tapFirstPhoto(picker);
        assertEquals(subject.getPath(), crop.intent.getData().getPath());
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(shadowOf(cropScreen).clickMenuItem(1)); // "Crop"
        assertTrue(cropScreen.isFinishing());
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // the compressed crop is the shared source bitmap, and the cut-out screen opens
        Bitmap source = BitmapUtils.sourceBitmap;
        assertEquals(400, source.getWidth());
        assertEquals(300, source.getHeight());
        assertSame(source, BitmapUtils.backupImage);
        assertTrue(Color.red(source.getPixel(200, 150)) > 200 && Color.green(source.getPixel(200, 150)) < 60);
        assertTrue(Color.green(source.getPixel(20, 20)) > 200);
        assertEquals(CutPasteActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    /** Answers the system's permission dialog that activity opened, as the user does. */
    private static void answerPermissionDialog(Activity activity, int answer) {
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        String[] names = dialog.getStringArrayExtra(PERMISSION_NAMES);
        assertEquals(READ_EXTERNAL_STORAGE, names[0]);
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void photoEditorAsksForStorageFirst() throws Exception {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.btnPhotoEditor).performClick();
        // refused: the rationale, and no picker
        answerPermissionDialog(home, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.permission_read_external_storage_rationale), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // asked again and granted: the picker opens
        home.findViewById(R.id.btnPhotoEditor).performClick();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        answerPermissionDialog(home, PackageManager.PERMISSION_GRANTED);
        openPicker();
    }

    @Test
    public void cancelledCropStaysOnPickerAndMissingPathShowsError() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.btnPhotoEditor).performClick();
        PicsSelectActivity picker = openPicker();
        ShadowActivity.IntentForResult crop = tapFirstPhoto(picker);
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropScreen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropScreen).getResultCode());
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_CANCELED, shadowOf(cropScreen).getResultIntent());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(BitmapUtils.sourceBitmap);

        // a result whose Uri has no path
        crop = tapFirstPhoto(picker);
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content:")));
        assertEquals(picker.getString(R.string.generic_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(BitmapUtils.sourceBitmap);
    }

    @Test
    public void featherOpensEditorWithCutOutOverFirstBackground() throws Exception {
        assertTrue(AppRun.assetsLoaded());
        BitmapUtils.finalBitmap = cutOut(300, 300, Color.RED, Color.TRANSPARENT);
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) feather.findViewById(R.id.featherView)).getDrawable()).getBitmap();
        // the block keeps its colour, opaque inside, its edges fading out
        assertEquals(Color.RED, shown.getPixel(150, 150));
        int edge = Color.alpha(shown.getPixel(101, 150));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
        assertEquals(0, Color.alpha(shown.getPixel(10, 10)));

        feather.findViewById(R.id.btnFeatherDone).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        assertSame(shown, BitmapUtils.pendingBitmap);
        assertTrue(feather.isFinishing());

        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, next).setup().get();
        assertSame(shown, BitmapCache.originalBitmap);
        assertEquals(View.GONE, editor.findViewById(R.id.relNoImage).getVisibility());
        // the blurred base keeps the cut-out's red where it shows; only its alpha spreads
        Bitmap base = ((BitmapDrawable) editor.touchView.getDrawable()).getBitmap();
        int[] pixels = new int[base.getWidth() * base.getHeight()];
        base.getPixels(pixels, 0, base.getWidth(), 0, 0, base.getWidth(), base.getHeight());
        int visible = 0;
        for (int c : pixels) {
            if (Color.alpha(c) < 8) continue;
            visible++;
            assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) + Color.blue(c) < 40);
        }
        assertTrue(visible > 0);
        // over the first bundled background
        assertTrue(AppRun.until(() -> editor.bgBitmap != null));
        Bitmap frame;
        try (java.io.InputStream in = app.getAssets().open(AssetLoader.frames.get(0).substring("assets://".length()))) {
            frame = BitmapFactory.decodeStream(in);
        }
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgViewFrame)).getDrawable()).getBitmap();
        assertSame(editor.bgBitmap, background);
        assertEquals(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2),
                background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }

    /** Drags the seek bar's thumb to its left or right end, as a finger does. */
    private static void slideToEnd(SeekBar seek, boolean right) {
        long now = SystemClock.uptimeMillis();
        float x = right ? seek.getWidth() : 0;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, seek.getHeight() / 2f, 0);
            seek.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void featherStrengthFollowsSliderAndEveryAdTurnGoesOn() throws Exception {
        BitmapUtils.finalBitmap = cutOut(300, 300, Color.RED, Color.TRANSPARENT);
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        ImageView preview = feather.findViewById(R.id.featherView);
        SeekBar seek = feather.findViewById(R.id.featherSeek);
        assertTrue(AppRun.until(() -> seek.getWidth() > 0));
        int softAt8 = Color.alpha(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(104, 150));
        // no feathering: the cut-out as it was
        slideToEnd(seek, false);
        assertEquals(0, seek.getProgress());
        Bitmap plain = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(plain.sameAs(BitmapUtils.finalBitmap));
        // the strongest: softer than the default
        slideToEnd(seek, true);
        assertEquals(40, seek.getProgress());
        int softAt40 = Color.alpha(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(104, 150));
        assertTrue(softAt40 + " < " + softAt8, softAt40 < softAt8);

        // whichever ad's turn it is (none fill), Done goes on to the editor
        for (int turn = 0; turn < 3; turn++) {
            AdManager.adSourceIndex = turn;
            feather = Robolectric.buildActivity(FeatherActivity.class).setup().get();
            feather.findViewById(R.id.btnFeatherDone).performClick();
            assertEquals(ImageEditingActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        }
        // Back leaves without the editor
        feather = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        feather.findViewById(R.id.btnFeatherBack).performClick();
        assertTrue(feather.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // without a cut-out the screen closes at once
        BitmapUtils.finalBitmap = null;
        assertTrue(Robolectric.buildActivity(FeatherActivity.class).setup().get().isFinishing());
    }
}
