/*
 * Robolectric tests of the album of saved images: each test writes JPEG files into the album
 * folder with matching MediaStore rows, opens ViewAlbumActivity and checks what it lists, what the
 * viewer pages show, and what share, delete and wallpaper actions start or change. openAlbum fills
 * the albumRun, album and grid fields through showAlbum, and item, title and menu all read grid,
 * so a test must open the album before using them. Device set-up, dialog answers, row counts and
 * share checks come from SaveAndAlbumJobsTest's static helpers, and wallpaper calls are recorded
 * by WallpaperShadow.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import static com.syneno.selfiecameraexpert.fotoblur.activity.SaveAndAlbumJobsTest.albumFolder;
import static com.syneno.selfiecameraexpert.fotoblur.activity.SaveAndAlbumJobsTest.answer;
import static com.syneno.selfiecameraexpert.fotoblur.activity.SaveAndAlbumJobsTest.app;
import static com.syneno.selfiecameraexpert.fotoblur.activity.SaveAndAlbumJobsTest.mediaRows;
import static com.syneno.selfiecameraexpert.fotoblur.activity.SaveAndAlbumJobsTest.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.activity.SaveAndAlbumJobsTest.WallpaperShadow;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.sticker.util.StorageUtils;

/** The album of saved images (jobs J25-J29): listing, viewing, sharing, deleting, wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperShadow.class)
public class AlbumJobsTest {

    /**
     * Kept so a test can drive the album's lifecycle by hand, as j25 does when it saves state,
     * destroys the activity and builds a new one.
     */
    private ActivityController<ViewAlbumActivity> albumRun;
    private ViewAlbumActivity album;
    /**
     * Set only by showAlbum; item, title and menu read it.
     */
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        SaveAndAlbumJobsTest.device();
        // Glide is one per process, bound to the Application it first saw; each test has its own
        Glide.tearDown();
    }

    /**
     * An image the editor saved earlier: its file in the album folder and its MediaStore row. Its
     * width tells the images apart: 30 + taken / 100.
     */
    private static File saved(String name, long taken) throws Exception {
        File file = new File(albumFolder(), name);
        // The width encodes DATE_TAKEN: 1000 gives 40, 1500 gives 45, 2000 gives 50, and the
        // height is always 30.
        Bitmap bitmap = Bitmap.createBitmap(30 + (int) (taken / 100), 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps the pixel size, so the decoded width still identifies the image even
            // though its colours may shift.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // j25 expects the album to list the row with the higher DATE_TAKEN first.
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        // The row is inserted on its own, so it stays even when the test then deletes the file, as
        // IMG_gone does.
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private void openAlbum(Intent intent) throws Exception {
        // setup() runs create, start and resume, but the grid is not there yet, so showAlbum polls
        // for it.
        albumRun = Robolectric.buildActivity(ViewAlbumActivity.class, intent).setup();
        showAlbum();
    }

    private void showAlbum() throws Exception {
        album = albumRun.get();
        // the pager adds the album page once it is laid out
        assertTrue(AppRun.until(() -> album.findViewById(R.id.image_recyclerview) != null));
        grid = album.findViewById(R.id.image_recyclerview);
        View empty = album.findViewById(R.id.relNoImage);
        // Either view counts as shown, so the same helper serves an empty album; until gives false
        // after ten seconds and assertTrue turns that timeout into a failure.
        assertTrue(AppRun.until(() -> grid.isShown() || empty.isShown()));
    }

    private View item(int position) throws Exception {
        // View holders exist only once the RecyclerView has laid out, which happens as the looper
        // runs, so this polls; a position past the item count times out and fails.
        assertTrue(AppRun.until(() -> grid.findViewHolderForAdapterPosition(position) != null));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) throws Exception {
        return ((TextView) item(position).findViewById(R.id.list_item_image_title)).getText().toString();
    }

    /** Whether a page of the viewer shows an image of that width. */
    private static boolean pageShows(ViewPager pager, int width) {
        // Only pages the pager has already created are its children, so this can see the current
        // page and its neighbours but not every image.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            // A drawable with no bitmap yet is skipped, so the poll keeps waiting until the image
            // has actually loaded.
            if (image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width) {
                return true;
            }
        }
        return false;
    }

    /** Picks an action from the item's menu. */
    private void menu(int position, int action) throws Exception {
        ((Toolbar) item(position).findViewById(R.id.list_item_video_toolbar)).getMenu().performIdentifierAction(action, 0);
    }

    @Test
    public void j25_myAlbumListsTheSavedImagesNewestFirst() throws Exception {
        File older = saved("IMG_older.jpg", 1000);
        saved("IMG_newer.jpg", 2000);
        // removed outside the app: its row stays, the album skips it
        assertTrue(saved("IMG_gone.jpg", 3000).delete());
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // nextStarted waits for the started intent; the album activity is then built from that
        // intent rather than started by Robolectric.
        home.findViewById(R.id.btnMyAlbum).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(ViewAlbumActivity.class.getName(), next.getComponent().getClassName());
        openAlbum(next);
        assertTrue(grid.isShown());
        // Three rows were inserted, but the one whose file is gone is not counted.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("IMG_newer.jpg", title(0));
        assertEquals("IMG_older.jpg", title(1));
        // The expected text comes from StorageUtils.formatSize itself, so the check holds whatever
        // format it produces.
        assertEquals(StorageUtils.formatSize(older.length()),
                ((TextView) item(1).findViewById(R.id.list_item_image_size)).getText().toString());
        // recreated from its saved state, as after a rotation, the album lists them again
        Bundle state = new Bundle();
        // State must be saved before destroy, which is the order a rotation goes through.
        albumRun.pause().stop().saveInstanceState(state).destroy();
        // setup(state) passes the bundle to onCreate, as after a real recreation.
        albumRun = Robolectric.buildActivity(ViewAlbumActivity.class, next).setup(state);
        showAlbum();
        assertEquals("IMG_older.jpg", title(1));
    }

    @Test
    public void j25_emptyAlbumFromTheEditorLeadsToThePicker() throws Exception {
        // The tool index 16 leads to an intent with fromFrames set, as the next assertion
        // requires.
        ImageEditingActivity editor = SaveAndAlbumJobsTest.editor().get();
        SaveAndAlbumJobsTest.tapTool(editor, 16);
        Intent next = AppRun.nextStarted();
        assertTrue(next.getBooleanExtra("fromFrames", false));
        openAlbum(next);
        View empty = album.findViewById(R.id.relNoImage);
        // No image was saved in this test, so the album has nothing to list.
        assertTrue(empty.isShown());
        empty.performClick();
        Intent picker = AppRun.nextStarted();
        assertEquals(PicsSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag on the picker intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, picker.getFlags());
        assertTrue(album.isFinishing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void j26_viewerShowsTheTappedImageAndSharesIt() throws Exception {
        File older = saved("IMG_older.jpg", 1000);
        File middle = saved("IMG_middle.jpg", 1500);
        saved("IMG_newer.jpg", 2000);
        openAlbum(new Intent());
        // Newest first, position 1 holds IMG_middle (taken 1500), which the viewer must open on.
        item(1).findViewById(R.id.viewClick).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ImageViewActivity> viewing = Robolectric.buildActivity(ImageViewActivity.class, next).setup();
        ImageViewActivity viewer = viewing.get();
        ViewPager pager = viewer.findViewById(R.id.view_pager_album);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // 45 is 30 + 1500 / 100, the width of IMG_middle.
        assertTrue(AppRun.until(() -> pageShows(pager, 45)));
        // any app
        viewer.findViewById(R.id.imgShare).performClick();
        shared(AppRun.nextStarted(), middle);
        // WhatsApp, once installed
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package with that name in the shadow package manager is enough for the app
        // to find WhatsApp.
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        viewer.findViewById(R.id.imgWhatsApp).performClick();
        assertEquals("com.whatsapp", shared(AppRun.nextStarted(), middle).getPackage());
        // swiped on, the page shown stays shown back from another screen, and is the one shared
        pager.setCurrentItem(2);
        viewing.pause().stop().restart().start().resume();
        assertEquals(2, pager.getCurrentItem());
        viewer.findViewById(R.id.imgShare).performClick();
        shared(AppRun.nextStarted(), older);
    }

    @Test
    public void j26_sharingToAnAppNotInstalledAsksToInstallIt() throws Exception {
        saved("IMG_one.jpg", 1000);
        openAlbum(new Intent());
        item(0).findViewById(R.id.viewClick).performClick();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, AppRun.nextStarted()).setup().get();
        int[] buttons = {R.id.imgWhatsApp, R.id.imgFacebook, R.id.imgInstagram};
        // Parallel to buttons: the expected toast text is built from the name at the same index.
        String[] names = {"Whatsapp", "Facebook", "Instagram"};
        for (int i = 0; i < buttons.length; i++) {
            viewer.findViewById(buttons[i]).performClick();
            assertEquals("Please Install " + names[i], ShadowToast.getTextOfLatestToast());
            // Null means the button started nothing, only the toast.
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }

    @Test
    public void j27_deleteAfterYesRemovesFileRowAndItem() throws Exception {
        File older = saved("IMG_older.jpg", 1000);
        File newer = saved("IMG_newer.jpg", 2000);
        openAlbum(new Intent());
        menu(0, R.id.action_delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Lets pending work run, so a delete done in spite of the negative answer would show as a
        // missing file.
        SaveAndAlbumJobsTest.settle();
        assertTrue(newer.exists());
        menu(0, R.id.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Polled until both the file is gone and the grid has dropped its child.
        assertTrue(AppRun.until(() -> !newer.exists() && grid.getChildCount() == 1));
        // Zero rows for the path shows the MediaStore row went with the file.
        assertEquals(0, mediaRows(newer.getPath()));
        assertEquals("IMG_older.jpg", title(0));
        // the last one gone, the "no image" view shows
        menu(0, R.id.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.until(() -> album.findViewById(R.id.relNoImage).isShown()));
        assertFalse(older.exists());
    }

    @Test
    public void j28_wallpaperFromTheAlbumAfterYes() throws Exception {
        File image = saved("IMG_one.jpg", 1000);
        openAlbum(new Intent());
        menu(0, R.id.action_set_wallpaper);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer leaves the recorded wallpaper unset.
        assertNull(WallpaperShadow.wallpaper);
        menu(0, R.id.action_set_wallpaper);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Both widths are 40 (30 + 1000 / 100), so the wallpaper is the saved image.
        assertEquals(BitmapFactory.decodeFile(image.getPath()).getWidth(), WallpaperShadow.wallpaper.getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j29_shareFromTheGridSendsTheFile() throws Exception {
        saved("IMG_older.jpg", 1000);
        File newer = saved("IMG_newer.jpg", 2000);
        openAlbum(new Intent());
        menu(0, R.id.action_share);
        // menu(0, ...) acts on the newest image, so the shared file must be IMG_newer.
        Intent send = shared(AppRun.nextStarted(), newer);
        assertEquals("image/*", send.getType());
    }
}
