/*
 * Robolectric tests drive ImageEditingActivity's bottom-bar tools at indexes 7 to 12, and the
 * photo's own touch and bars, then check the bitmaps, alphas and transforms on its views and the
 * rows stored by the DAOs. ContentServer starts before the first test and stops after the last, so
 * every test in the class shares one server for the "more" downloads. Before each test, openEditor
 * builds a fresh editor on a generated photo placed in BitmapUtils.pendingBitmap. The helpers
 * tool, pick, slide and touch imitate user gestures, and they settle the main looper or wait
 * through AppRun.until before a test reads any state.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.BgBordersDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.FramesDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PhotoBordersDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.StickersDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.sticker.Sticker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.sticker.ui.TextStickerFragment;
import app.sticker.util.AdCache;
import app.sticker.util.BitmapUtils;
import app.sticker.util.StorageUtils;
import app.utils.BitmapCache;
import server.ContentServer;

/**
 * The editor's tools 7-12 (background, photo border, background border, sticker, text, blur) and
 * the photo's own touch and bars, on a photo handed over as FeatherActivity hands it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsMoreTest {

    /**
     * Rebuilt by openEditor before every test; the tests read its package-visible fields
     * (bgBitmap, touchView, frameImageView, stickerView and the border flags) directly, so
     * renaming those fields breaks this class.
     */
    private ImageEditingActivity editor;

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, not per test, so any state the server keeps carries from
        // one test to the next.
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** FeatherActivity's hand-over: the photo in BitmapUtils.pendingBitmap, then the editor. */
    @Before
    public void openEditor() throws Exception {
        // Later counts compare adapters against the AssetLoader lists, so the test stops here
        // unless AppRun.assetsLoaded reports true.
        assertTrue(AppRun.assetsLoaded());
        // A gradient instead of a flat colour, so that Bitmap.sameAs can tell a bordered or
        // changed photo from the plain one.
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                // The red channel climbs two steps per column (0 to 238), green one per row (0 to
                // 159), and blue wraps at 256; for example, pixel (10, 20) becomes rgb(20, 20,
                // 200).
                photo.setPixel(x, y, Color.rgb(x * 2, y, (x * y) % 256));
            }
        }
        // Set before buildActivity(...).setup() so the photo is in place when the activity's
        // lifecycle runs, which is the order the hand-over needs.
        BitmapUtils.pendingBitmap = photo;
        // A static that outlives a test; textNeedsTextAndANetworkAndStillComesAfterAnAd sets it to
        // 5 and expects 0 afterwards, so each test starts it from zero.
        AdManager.adClickCount = 0;
        // setup() takes the activity through create, start, resume and visible before any view is
        // read.
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        // the first bundled background arrives through the image loader
        assertTrue(AppRun.until(() -> editor.bgBitmap != null));
    }

    @Test
    public void backgroundToolShowsTheChosenBackgroundAtTheBarsOpacity() throws Exception {
        // Index 7 of the bottom bar is the background tool.
        tool(7);
        assertTrue(editor.findViewById(R.id.layout_bg).isShown());
        // Position 1 is the second bundled background, so the result differs from the one already
        // loaded in openEditor.
        pick(R.id.recyclerViewBG, 1);
        // The loader loads the same asset again synchronously for a pixel comparison, while the
        // next assertion checks that bgBitmap is the very object on screen.
        assertTrue(shown(editor.frameImageView).sameAs(ImageLoader.getInstance().loadImageSync(AssetLoader.frames.get(1))));
        assertSame(editor.bgBitmap, shown(editor.frameImageView));
        assertTrue(editor.findViewById(R.id.layOpacity).isShown());
        // Progress 51 on a 0 to 255 bar gives 51 / 255 = 0.2 view alpha.
        slide(R.id.image_effect_Opacity, 51);
        assertEquals(0.2f, editor.frameImageView.getAlpha(), 0.001f);
        // "no background" takes it away
        editor.findViewById(R.id.noBgImageView).performClick();
        assertEquals(View.GONE, editor.frameImageView.getVisibility());
        assertNull(editor.bgBitmap);
    }

    @Test
    public void photoBorderToolFramesThePhotoAtTheBarsOpacity() throws Exception {
        // Captured before any border so that later comparisons can prove the border came off
        // again.
        Bitmap plain = shown(editor.touchView);
        tool(8);
        // One strip item per bundled photo border.
        assertEquals(AssetLoader.photoBorders.size(), list(R.id.recyclerViewPhotoBorder).getAdapter().getItemCount());
        pick(R.id.recyclerViewPhotoBorder, 0);
        assertTrue(editor.photoBorderActive);
        assertFalse(shown(editor.touchView).sameAs(plain));
        // at opacity 0 the border is gone from the photo
        slide(R.id.image_effect_Opacity, 0);
        assertEquals(0, editor.photoBorderAlpha);
        assertTrue(shown(editor.touchView).sameAs(plain));
        // another border, picked with the bar at 0, shows at full opacity
        pick(R.id.recyclerViewPhotoBorder, 1);
        assertEquals(255, editor.photoBorderAlpha);
        assertFalse(shown(editor.touchView).sameAs(plain));
        slide(R.id.image_effect_Opacity, 255);
        assertFalse(shown(editor.touchView).sameAs(plain));
        editor.findViewById(R.id.noFrameImageView).performClick();
        assertFalse(editor.photoBorderActive);
        assertTrue(shown(editor.touchView).sameAs(plain));
    }

    @Test
    public void backgroundBorderToolBordersTheBackground() throws Exception {
        // The object itself is kept: assertSame at the end proves that "no border" brings back
        // this bitmap, not a copy.
        Bitmap background = editor.bgBitmap;
        tool(9);
        assertEquals(AssetLoader.bgBorders.size(), list(R.id.recyclerViewBgBorder).getAdapter().getItemCount());
        pick(R.id.recyclerViewBgBorder, 0);
        assertTrue(editor.bgBorderActive);
        Bitmap bordered = shown(editor.frameImageView);
        // Bordering keeps the background's width while changing its pixels.
        assertEquals(background.getWidth(), bordered.getWidth());
        assertFalse(bordered.sameAs(background));
        editor.findViewById(R.id.noBgBorderImageView).performClick();
        assertFalse(editor.bgBorderActive);
        assertSame(background, shown(editor.frameImageView));
    }

    @Test
    public void backgroundBorderNeedsABackground() throws Exception {
        // Removes the background, then back closes the panel so that tool 9 can be opened from the
        // bar.
        tool(7);
        editor.findViewById(R.id.noBgImageView).performClick();
        editor.onBackPressed();
        tool(9);
        pick(R.id.recyclerViewBgBorder, 0);
        // Without a background the border pick only shows this toast and leaves the frame view
        // hidden.
        assertEquals("Pl's Select BG First", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.bgBorderActive);
        assertEquals(View.GONE, editor.frameImageView.getVisibility());
    }

    @Test
    public void stickerToolAddsAStickerToRecolourFadeAndMove() throws Exception {
        tool(10);
        assertEquals(AssetLoader.stickers.size(), list(R.id.recyclerViewSticker).getAdapter().getItemCount());
        // Picking adds the sticker and makes it the handled one.
        pick(R.id.recyclerViewSticker, 0);
        Sticker sticker = editor.stickerView.getHandlingSticker();
        assertNotNull(sticker);
        // The sticker panel closes after a pick.
        assertFalse(editor.findViewById(R.id.layout_sticker).isShown());
        // a tap on the sticker (added at the centre) brings its colour and fade bars
        float cx = editor.stickerView.getWidth() / 2f, cy = editor.stickerView.getHeight() / 2f;
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editor.stickerView, MotionEvent.ACTION_UP, cx, cy);
        assertTrue(editor.findViewById(R.id.layoutSeekBars).isShown());
        assertEquals(255, sticker.getAlpha());
        View colours = editor.findViewById(R.id.sticker_seekBar1);
        // The bar has no size until laid out, and a touch at half of width 0 would hit its edge.
        assertTrue(AppRun.until(() -> colours.getWidth() > 0));
        // A touch at the middle of the colour bar must select a non-zero colour position and apply
        // a colour filter to the drawable.
        touch(colours, MotionEvent.ACTION_DOWN, colours.getWidth() / 2f, colours.getHeight() / 2f);
        assertNotNull(sticker.getDrawable().getColorFilter());
        assertTrue(sticker.getColorPosition() > 0);
        View fade = editor.findViewById(R.id.sticker_seekBar2);
        // A touch at x = 0 of the fade bar brings alpha from 255 down to 0.
        touch(fade, MotionEvent.ACTION_DOWN, 0, fade.getHeight() / 2f);
        touch(fade, MotionEvent.ACTION_UP, 0, fade.getHeight() / 2f);
        assertEquals(0, sticker.getAlpha());
        // a drag moves it, and the tool bar comes back
        float[] before = translation(sticker);
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editor.stickerView, MotionEvent.ACTION_MOVE, cx + 60, cy + 40);
        touch(editor.stickerView, MotionEvent.ACTION_UP, cx + 60, cy + 40);
        float[] after = translation(sticker);
        // A move of (+60, +40) from the centre must shift the matrix by exactly that amount.
        assertEquals(60, after[0] - before[0], 0.01f);
        assertEquals(40, after[1] - before[1], 0.01f);
        assertFalse(editor.findViewById(R.id.layoutSeekBars).isShown());
        assertTrue(editor.bottomRecycler.isShown());
        // back lets go of it
        editor.onBackPressed();
        // Back clears the handled sticker rather than closing the editor.
        assertNull(editor.stickerView.getHandlingSticker());
    }

    @Test
    public void textToolAddsTheTextInTheChosenFont() throws Exception {
        tool(11);
        // textInput is a static on TextStickerFragment, reachable without looking the fragment up.
        TextStickerFragment.textInput.setText("Hello");
        // the keyboard's Next comes without a key event
        TextStickerFragment.textInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // the font page opens first: the first bundled font is the second row
        RecyclerView fonts = list(R.id.recyclerViewFont);
        // Four rows in all: row 0 plus the bundled fonts from row 1.
        assertEquals(4, fonts.getAdapter().getItemCount());
        assertTrue(AppRun.until(() -> fonts.findViewHolderForAdapterPosition(1) != null));
        View row = fonts.findViewHolderForAdapterPosition(1).itemView;
        // Row coordinates are relative to the RecyclerView, so dispatching to the list at the
        // row's centre lands on that row.
        touch(fonts, MotionEvent.ACTION_DOWN, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        touch(fonts, MotionEvent.ACTION_UP, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        assertNotEquals(Typeface.DEFAULT, TextStickerFragment.textInput.getTypeface());
        editor.findViewById(R.id.btn_done).performClick();
        // Done's work is posted, so the looper is run before the sticker is checked.
        idle();
        assertNotNull(editor.stickerView.getHandlingSticker());
        // The text-entry view is no longer in the activity's hierarchy once the text is placed.
        assertNull(editor.findViewById(R.id.addTxtEditText));
    }

    @Test
    public void textNeedsTextAndANetworkAndStillComesAfterAnAd() throws Exception {
        tool(11);
        // Done with empty text only toasts.
        editor.findViewById(R.id.btn_done).performClick();
        assertEquals(editor.getString(R.string.pl_s_add_text), ShadowToast.getTextOfLatestToast());
        TextStickerFragment.textInput.setText("Hello");
        ConnectivityManager network = editor.getSystemService(ConnectivityManager.class);
        // The live network info is saved so it can be put back after the offline step.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the shadow reports "offline".
        shadowOf(network).setActiveNetworkInfo(null);
        editor.findViewById(R.id.btn_done).performClick();
        assertEquals(editor.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertNull(editor.stickerView.getHandlingSticker());
        // online again, on the sixth text a StartApp ad comes first (never shown here), then the text
        shadowOf(network).setActiveNetworkInfo(online);
        // With the counter at 5, the next Done is the sixth text; the test expects the counter
        // back at 0 afterwards.
        AdManager.adClickCount = 5;
        editor.findViewById(R.id.btn_done).performClick();
        // The sticker arrives after the ad step, so the test waits instead of asserting at once.
        assertTrue(AppRun.until(() -> editor.stickerView.getHandlingSticker() != null));
        assertEquals(0, AdManager.adClickCount);
    }

    @Test
    public void blurToolPutsThePhotoOverAPixelatedCopy() throws Exception {
        tool(12);
        // The blur tool shows the shared scaled photo itself, at full alpha, shifted 30 px and
        // shrunk to 0.95.
        assertSame(BitmapCache.scaledBitmap, shown(editor.touchView));
        assertEquals(255, editor.touchView.getImageAlpha());
        assertEquals(30f, editor.touchView.getTranslationX(), 0f);
        assertEquals(0.95f, editor.touchView.getScaleX(), 0f);
        // The backdrop is compared with a fresh BitmapUtils.pixelate of the same photo, at block
        // size 16 by default and 4 after the bar, so the comparison relies on pixelate giving the
        // same pixels for the same input.
        assertTrue(shown(editor.frameImageView).sameAs(BitmapUtils.pixelate(BitmapCache.scaledBitmap, 16)));
        assertTrue(editor.findViewById(R.id.txt_blur).isShown());
        slide(R.id.image_effect_Opacity, 4);
        assertTrue(shown(editor.frameImageView).sameAs(BitmapUtils.pixelate(BitmapCache.scaledBitmap, 4)));
        // Back closes the blur panel and shows the bottom bar again.
        editor.onBackPressed();
        assertTrue(editor.bottomRecycler.isShown());
        assertFalse(editor.findViewById(R.id.txt_blur).isShown());
    }

    @Test
    public void photoMovesScalesAndTakesOpacityAndBlur() throws Exception {
        ImageView photo = editor.touchView;
        // one finger drags the photo, and its backdrop along
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 140, 130);
        touch(photo, MotionEvent.ACTION_UP, 140, 130);
        assertEquals(40f, photo.getTranslationX(), 0.01f);
        assertEquals(30f, editor.frameImageView.getTranslationY(), 0.01f);
        // two fingers spread to twice their distance double its size
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 50, 50));
        // The second pointer's index (1) goes into the action's pointer-index bits; the pointers
        // start at x = 50 and x = 150, 100 apart.
        photo.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 150, 50));
        // The second pointer moves to x = 250, making the distance 200, twice the start, so the
        // expected scale is 2.
        photo.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 50, 50, 250, 50));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, editor.frameImageView.getScaleY(), 0.01f);
        // the opacity bar runs backwards: further along is fainter
        ((SeekBar) editor.findViewById(R.id.seekImgOpacity)).setProgress(55);
        assertEquals(200, photo.getImageAlpha());
        // blur 0 shows the sharp photo
        slide(R.id.seekShapeBlur, 0);
        // blurRadius is a static on the activity, and 0 means the shared sharp bitmap itself is
        // shown.
        assertEquals(0, ImageEditingActivity.blurRadius);
        assertSame(BitmapCache.scaledBitmap, shown(photo));
    }

    @Test
    public void moreBackgroundsComeWithoutTheStoredOnesAndAChosenOneStays() throws Exception {
        // Stores a background with id 1 before the panel opens, so the strip lists it after the
        // bundled ones.
        new FramesDao().insert(editor, 1, "http://content.example/frames/f1.png");
        tool(7);
        assertEquals(AssetLoader.frames.size() + 1, list(R.id.recyclerViewBG).getAdapter().getItemCount());
        // Cleared so that the assertions below read the list this download leaves in AdCache.
        AdCache.frames = null;
        downloadFirst(R.id.moreBgView);
        // the server left out the background already stored
        assertEquals(1, AdCache.frames.getFrames().size());
        assertEquals(2, AdCache.frames.getFrames().get(0).getId());
        // The row is written off the main thread, so the test waits for the count.
        assertTrue(AppRun.until(() -> new FramesDao().getAll(editor).size() == 2));
        assertEquals("http://content.example/frames/f2.png", new FramesDao().getAll(editor).get(1).getOriginal());
        assertTrue(AppRun.until(() -> shown(editor.frameImageView).sameAs(ImageLoader.getInstance().loadImageSync("http://content.example/frames/f2.png"))));
        // Bundled backgrounds plus the two stored ones.
        assertEquals(AssetLoader.frames.size() + 2, list(R.id.recyclerViewBG).getAdapter().getItemCount());
        // The loading flag must drop once the download has finished.
        assertFalse(editor.framesLoading);
    }

    @Test
    public void moreBackgroundsWithNothingNewSaySo() throws Exception {
        // Both ids the server knows are stored, so "more" has nothing new to offer.
        new FramesDao().insert(editor, 1, "http://content.example/frames/f1.png");
        new FramesDao().insert(editor, 2, "http://content.example/frames/f2.png");
        tool(7);
        editor.findViewById(R.id.moreBgView).performClick();
        assertTrue(AppRun.until(() -> !editor.framesLoading));
        assertTrue(dialogText().startsWith("No new Frames"));
        // offline the button only says so
        shadowOf(editor.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.moreBgView).performClick();
        assertEquals(editor.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.framesLoading);
    }

    @Test
    public void morePhotoBordersComeAndAChosenOneFramesThePhoto() throws Exception {
        Bitmap plain = shown(editor.touchView);
        tool(8);
        // Cleared so that this run's download fills it.
        AdCache.borders = null;
        downloadFirst(R.id.morePhotoBorderView);
        // The border row is written asynchronously, and the border is applied only after that.
        assertTrue(AppRun.until(() -> new PhotoBordersDao().getAll(editor).size() == 1));
        assertEquals("http://cdn.example/borders/b1.png", new PhotoBordersDao().getAll(editor).get(0).getOriginal());
        assertTrue(AppRun.until(() -> editor.photoBorderActive));
        assertFalse(shown(editor.touchView).sameAs(plain));
        assertEquals(AssetLoader.photoBorders.size() + 1, list(R.id.recyclerViewPhotoBorder).getAdapter().getItemCount());
    }

    @Test
    public void moreBackgroundBordersComeAndAChosenOneBordersTheBackground() throws Exception {
        Bitmap background = editor.bgBitmap;
        tool(9);
        // Photo and background borders share AdCache.borders, so it is cleared here as well.
        AdCache.borders = null;
        downloadFirst(R.id.moreBgBorderView);
        assertTrue(AppRun.until(() -> new BgBordersDao().getAll(editor).size() == 1));
        assertEquals("http://assets.example/bgborders/g1.png", new BgBordersDao().getAll(editor).get(0).getOriginal());
        assertTrue(AppRun.until(() -> editor.bgBorderActive));
        assertFalse(shown(editor.frameImageView).sameAs(background));
        assertEquals(AssetLoader.bgBorders.size() + 1, list(R.id.recyclerViewBgBorder).getAdapter().getItemCount());
    }

    @Test
    public void moreStickersComeByCategoryAndAChosenOneIsAddedAndKept() throws Exception {
        tool(10);
        // Cleared so that the download fills it, and the category of its first entry can be
        // checked.
        AdCache.stickers = null;
        downloadFirst(R.id.moreStickerView);
        assertEquals("Dots", AdCache.stickers.getStickers().get(0).getCategoryName());
        assertTrue(AppRun.until(() -> editor.stickerView.getHandlingSticker() != null));
        assertEquals(1, new StickersDao().getAll(editor).size());
        assertEquals("http://content.example/stickers/s1.png", new StickersDao().getAll(editor).get(0).getOriginal());
        // Reopening the tool rebuilds the strip, which now counts the stored sticker too.
        tool(10);
        assertEquals(AssetLoader.stickers.size() + 1, list(R.id.recyclerViewSticker).getAdapter().getItemCount());
    }

    @Test
    public void fontsListBringsTheDownloadedFontsIntoTheTextTool() throws Exception {
        tool(11);
        // Cleared so that the button fetches the font list again.
        AdCache.fontConfig = null;
        editor.findViewById(R.id.buttonGetData).performClick();
        // the list is stored, the fonts copied, and the font grid shows them after the bundled ones
        assertTrue(AppRun.until(() -> list(R.id.recyclerViewFont).getAdapter().getItemCount() == 7));
        assertEquals(View.GONE, editor.findViewById(R.id.layout_no_data).getVisibility());
        // The font list is written to a file in app storage.
        assertTrue(StorageUtils.getFontListFile(editor).isFile());
        RecyclerView fonts = list(R.id.recyclerViewFont);
        assertTrue(AppRun.until(() -> fonts.findViewHolderForAdapterPosition(4) != null));
        // Rows 0 to 3 are the ones seen in textToolAddsTheTextInTheChosenFont, so row 4 is the
        // first downloaded font.
        View row = fonts.findViewHolderForAdapterPosition(4).itemView;
        touch(fonts, MotionEvent.ACTION_DOWN, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        touch(fonts, MotionEvent.ACTION_UP, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        assertNotEquals(Typeface.DEFAULT, TextStickerFragment.textInput.getTypeface());
    }

    /**
     * Taps a panel's "more", waits for the grid of what the server sends, taps its first item and
     * answers Yes (keep it).
     */
    private void downloadFirst(int moreId) throws Exception {
        editor.findViewById(moreId).performClick();
        // Every "more" grid in these tests uses R.id.stickerRecyclerView, and the test waits until
        // its first holder exists before tapping.
        assertTrue(AppRun.until(() -> {
            RecyclerView grid = editor.findViewById(R.id.stickerRecyclerView);
            return grid != null && grid.findViewHolderForAdapterPosition(0) != null;
        }));
        RecyclerView grid = editor.findViewById(R.id.stickerRecyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends only once the dialog has closed, so callers can check DAO rows and views
        // straight after.
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static String dialogText() {
        // Reads the platform message view of the last dialog; it assumes one was shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the bottom bar's tool at index. */
    private void tool(int index) throws Exception {
        RecyclerView bar = editor.bottomRecycler;
        // A RecyclerView makes holders only for laid-out positions, so the bar is scrolled before
        // the holder lookup, which would otherwise return null for a tool off screen.
        bar.scrollToPosition(index);
        assertTrue(AppRun.until(() -> bar.findViewHolderForAdapterPosition(index) != null));
        bar.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The tool's panel opens through posted work, so the looper is run before the caller looks
        // for it.
        idle();
    }

    /** Taps the item at position of a side panel's strip. */
    private void pick(int listId, int position) throws Exception {
        RecyclerView strip = list(listId);
        strip.scrollToPosition(position);
        assertTrue(AppRun.until(() -> strip.findViewHolderForAdapterPosition(position) != null));
        // The click listener sits on the item's inner image view, so a click on the row itself
        // would do nothing.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).performClick();
        idle();
    }

    private RecyclerView list(int id) throws Exception {
        // Runs pending work first, so the list returned has its current adapter and layout.
        idle();
        return editor.findViewById(id);
    }

    /** A user's release of a bar at progress. */
    private void slide(int id, int progress) {
        SeekBar bar = editor.findViewById(id);
        // setProgress by code reports fromUser as false, and the release below is what applies the
        // value in handlers that act on it.
        bar.setProgress(progress);
        // Calls the listener the shadow recorded, so the test fails with a null pointer if the bar
        // has none.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view holds a drawable other than a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static float[] translation(Sticker sticker) throws Exception {
        // The sticker's private field named "matrix" holds its transform.
        Field field = Sticker.class.getDeclaredField("matrix");
        field.setAccessible(true);
        float[] values = new float[9];
        ((Matrix) field.get(sticker)).getValues(values);
        // Only the translation entries of the 3x3 values are returned.
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    private static void touch(View view, int action, float x, float y) {
        // Each call uses the current time as its down time, so a down, move and up pair are not
        // tied to one start time.
        view.dispatchTouchEvent(event(SystemClock.uptimeMillis(), action, x, y));
    }

    /** A touch event of one pointer per (x, y) pair. */
    private static MotionEvent event(long downTime, int action, float... xy) {
        // Values are read as (x, y) pairs; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1, … match the pointer indexes used by the actions built above.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Meta state, button state, device id, edge flags, source and flags are all 0, and the x
        // and y precision are 1.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
