/*
 * Robolectric tests run ImageEditingActivity's first seven bottom-bar tools (change photo, reset,
 * adjust, effect, shape, paint and overlay) the way a user would. openEditor puts a four-colour
 * photo in BitmapUtils.finalBitmap, clicks Done on FeatherActivity and builds the editor from the
 * intent that screen starts. setUp clears the statics that would otherwise carry across tests.
 * Panels are checked through views, and fragments through reflection on their private fields. A
 * ContentServer shared by the class answers the "more" downloads, and colourAt snaps pixels to one
 * of the four colours, so flips and renders can be judged by corner colours.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.PaintResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.OverlaysDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PaintsDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PhotoShapesDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.PaintView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.sticker.common.FilterAdjuster;
import app.sticker.ui.AdjustFragment;
import app.sticker.ui.EffectFragment;
import app.sticker.ui.ShapeFragment;
import app.sticker.ui.ShapeGridFragment;
import app.sticker.ui.PaintGridFragment;
import app.sticker.ui.OverlayTabsFragment;
import app.sticker.util.AdCache;
import app.sticker.util.BitmapUtils;
import app.utils.BitmapCache;
import app.utils.EffectCategories;
import app.utils.FilterConfigs;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import server.ContentServer;

/**
 * The editor's tools J6-J12 on a picture brought in from the feather screen, each tapped on the
 * editor's bottom bar and run through its panel or fragment as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    /**
     * Positions on the bottom bar; tapTool passes them to click, so they must follow the bar's
     * order.
     */
    private static final int CHANGE = 0, RESET = 1, ADJUST = 2, EFFECT = 3, SHAPE = 4, PAINT = 5, OVERLAY = 6;

    /**
     * Kept so that editorRecreatedFromSavedStateStillWorks can pause, stop, save and destroy the
     * editor and then rebuild it from the same intent.
     */
    private ActivityController<ImageEditingActivity> editorRun;
    private ImageEditingActivity editor;

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void setUp() {
        AppRun.pauseFrames();
        // the app's statics outlive a test: start each one as a fresh process would
        ImageEditingActivity.customBgEnabled = false;
        ImageEditingActivity.customBgBitmap = null;
        ShapeFragment.previewImage = null;
        EffectFragment.savedEffectView = null;
        AdCache.fullScreenAd = null;
        // Reset with the other statics because moreOverlaysAreDownloadedAndKept changes the ad
        // settings.
        AdManager.adRequestCount = 0;
        BitmapUtils.pendingBitmap = null;
    }

    // ---- J6 change photo, and the check before each tool ----

    @Test
    public void changePhotoOpensThePicker() throws Exception {
        // Storage permissions are granted on the application before the editor opens.
        grantStorage();
        openEditor();
        tapTool(CHANGE);
        Intent next = AppRun.nextStarted();
        assertEquals(PicsSelectActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on the whole flag set, so any extra flag added to the intent also fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // The picker's mode is a static on FirstActivity, set when the tool is tapped.
        assertEquals(FirstActivity.EditMode.PHOTO_EDIT, FirstActivity.selectedEditMode);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void withoutPictureEveryToolAsksForOne() throws Exception {
        grantStorage();
        assertTrue(AppRun.assetsLoaded());
        // Built without a feather hand-over, and setUp has already cleared pendingBitmap, so the
        // editor has no picture.
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relNoImage).getVisibility());
        // the bar gets its tools only with a picture; the tools' own check is the second guard
        assertNull(((RecyclerView) editor.findViewById(R.id.recyclerViewBottom)).getAdapter());
        // The bar has no adapter, so no tool can be tapped; the private handler is called by
        // reflection instead.
        Method select = ImageEditingActivity.class.getDeclaredMethod("onBottomItemSelected", int.class);
        select.setAccessible(true);
        for (int tool = RESET; tool <= 15; tool++) {
            // Cleared on each pass so that the assertion sees only the toast from this tool's
            // call.
            ShadowToast.reset();
            select.invoke(editor, tool);
            assertEquals("tool " + tool, "Pl's Select Image .", ShadowToast.getTextOfLatestToast());
        }
        AppRun.until(() -> true);
        // No tool fragment and no tool panel may have opened.
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment));
        assertEquals(View.GONE, editor.findViewById(R.id.layout_paint).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layoutOverlay).getVisibility());
        // the "no image" prompt leads to the picker
        editor.findViewById(R.id.relNoImage).performClick();
        assertEquals(PicsSelectActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    // ---- J7 reset ----

    @Test
    public void resetBringsBackTheOriginalPhoto() throws Exception {
        openEditor();
        tapTool(ADJUST);
        View adjust = fragment().getView();
        // Adjust option 0 mirrors the photo left to right, so the red top-left quarter becomes
        // green.
        click(adjust.findViewById(R.id.recyclerViewAdjust), 0);
        adjust.findViewById(R.id.imgAdjustDone).performClick();
        assertEquals(Color.GREEN, colourAt(BitmapCache.scaledBitmap, 0.25f, 0.25f));
        tapTool(OVERLAY);
        click(editor.findViewById(R.id.recyclerViewOverlay), 0);
        editor.onBackPressed();
        tapTool(PAINT);
        click(editor.findViewById(R.id.recyclerViewPaint), 0);
        PaintView paint = editor.findViewById(R.id.paintView);
        stroke(paint, 0.1f, 0.9f);
        assertTrue(painted(paint) > 0);
        editor.onBackPressed();
        // Moves the photo opacity away from its default so that reset has something to restore.
        drag(editor.findViewById(R.id.seekImgOpacity), 200);

        tapTool(RESET);
        // The shared photo is the original again: red in the top-left quarter.
        assertEquals(Color.RED, colourAt(BitmapCache.scaledBitmap, 0.25f, 0.25f));
        assertEquals(0, painted(paint));
        assertEquals(PaintView.Mode.FALSE, paint.mode);
        assertEquals(View.GONE, editor.findViewById(R.id.imgViewOverlay).getVisibility());
        ImageView touchView = editor.findViewById(R.id.myTouchView1);
        // Reset puts the opacity back to 110 on both the photo and its bar, and the blur bar back
        // to 150.
        assertEquals(110, touchView.getImageAlpha());
        assertEquals(110, ((SeekBar) editor.findViewById(R.id.seekImgOpacity)).getProgress());
        assertEquals(150, ((SeekBar) editor.findViewById(R.id.seekShapeBlur)).getProgress());
        // the first bundled background is back behind the photo, and overlays go over it again
        ImageView frame = editor.findViewById(R.id.imgViewFrame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        Bitmap background = bitmapOf(frame);
        assertNotNull(background);
        tapTool(OVERLAY);
        click(editor.findViewById(R.id.recyclerViewOverlay), 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.imgViewOverlay).getVisibility());
        // Adding an overlay after the reset leaves the same background object in the frame.
        assertSame(background, bitmapOf(frame));
    }

    // ---- J8 adjust ----

    @Test
    public void adjustFlipsThePhoto() throws Exception {
        openEditor();
        Bitmap before = bitmapOf(editor.findViewById(R.id.myTouchView1));
        tapTool(ADJUST);
        Fragment adjust = fragment();
        assertTrue(adjust instanceof AdjustFragment);
        RecyclerView options = adjust.getView().findViewById(R.id.recyclerViewAdjust);
        ImageView preview = adjust.getView().findViewById(R.id.myTouchView1);
        click(options, 0);
        // After the left-right mirror, red|green over blue|yellow reads green|red over
        // yellow|blue, so the top-left is green and the bottom-right is blue.
        assertEquals(Color.GREEN, colourAt(bitmapOf(preview), 0.25f, 0.25f));
        assertEquals(Color.BLUE, colourAt(bitmapOf(preview), 0.75f, 0.75f));
        click(options, 1);
        // Option 1 mirrors top to bottom as well, giving yellow|blue over green|red, with yellow
        // in the top-left.
        assertEquals(Color.YELLOW, colourAt(bitmapOf(preview), 0.25f, 0.25f));
        // a GL adjustment after the flips renders the flipped photo
        click(options, 5);
        Bitmap flipped = bitmapOf(preview);
        drag(adjust.getView().findViewById(R.id.adjustOpacity), 40);
        assertEquals("@adjust exposure 1.2", get(adjust, "filterCommand"));
        // Rendering makes a new bitmap object, so the test waits on identity instead of pixels.
        assertTrue(AppRun.until(() -> bitmapOf(preview) != flipped));
        // The render is based on the flipped photo, so yellow stays in the top-left.
        assertEquals(Color.YELLOW, colourAt(bitmapOf(preview), 0.25f, 0.25f));
        adjust.getView().findViewById(R.id.imgAdjustDone).performClick();
        AppRun.until(() -> !adjust.isAdded());
        assertFalse(adjust.isAdded());
        // the editor works on from the flipped photo
        assertSame(bitmapOf(preview), BitmapCache.scaledBitmap);
        assertEquals(Color.YELLOW, colourAt(BitmapCache.scaledBitmap, 0.25f, 0.25f));
        assertNotSame(before, bitmapOf(editor.findViewById(R.id.myTouchView1)));
    }

    @Test
    public void editorRecreatedFromSavedStateStillWorks() throws Exception {
        openEditor();
        tapTool(ADJUST);
        Bundle state = new Bundle();
        // Saves into the bundle before destroying, so the fragment manager's state is in it.
        editorRun.pause().stop().saveInstanceState(state).destroy();
        // Built from the same intent plus the saved state; fragment() then finds the adjust
        // fragment that the fragment manager restored.
        editorRun = Robolectric.buildActivity(ImageEditingActivity.class, editorRun.getIntent()).setup(state);
        editor = editorRun.get();
        Fragment adjust = fragment();
        click(adjust.getView().findViewById(R.id.recyclerViewAdjust), 0);
        adjust.getView().findViewById(R.id.imgAdjustDone).performClick();
        assertEquals(Color.GREEN, colourAt(BitmapCache.scaledBitmap, 0.25f, 0.25f));
        assertNotNull(bitmapOf(editor.findViewById(R.id.myTouchView1)));
    }

    @Test
    public void adjustValuesReachTheRenderers() throws Exception {
        openEditor();
        tapTool(ADJUST);
        AdjustFragment adjust = (AdjustFragment) fragment();
        View view = adjust.getView();
        RecyclerView options = view.findViewById(R.id.recyclerViewAdjust);
        SeekBar value = view.findViewById(R.id.adjustOpacity), second = view.findViewById(R.id.adjustHighlightOpacity);
        ImageView preview = view.findViewById(R.id.myTouchView1);

        // saturation, contrast, warmth: the bar's value goes to FilterAdjuster and GPUImage renders
        click(options, 2);
        assertEquals(editor.getString(R.string.txt_saturation), ((TextView) view.findViewById(R.id.txtFunName1)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutAdjustOpacity).getVisibility());
        Bitmap shown = bitmapOf(preview);
        drag(value, 40);
        // The GPUImage render is asynchronous, so the test waits for a new preview bitmap.
        assertTrue(AppRun.until(() -> bitmapOf(preview) != shown));
        // The fragment stores the bar value both as the saturation value and as the current
        // intensity.
        assertEquals(40, get(adjust, "saturationValue"));
        assertEquals(40, get(adjust, "intensity"));
        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
        // The same adjuster run by the test on its own saturation filter shows that bar value 40
        // becomes saturation 0.8.
        new FilterAdjuster(saturation).adjust(40);
        assertEquals(0.8f, (float) get(saturation, "saturation"), 0.001f);
        // the first bar shows the value of the option picked next
        click(options, 3);
        // Switching to option 3 moves the first bar to that option's own stored value, 25, not the
        // 40 just set.
        assertEquals(25, value.getProgress());

        // exposure, sketch, hue: CGE configs from the same bar
        click(options, 5);
        drag(value, 40);
        assertEquals("@adjust exposure 1.2", get(adjust, "filterCommand"));
        click(options, 7);
        drag(value, 10);
        assertEquals("@style sketch -0.6", get(adjust, "filterCommand"));
        click(options, 6);
        drag(value, 0);
        // Bar value 0 gives hue 0 in the CGE command.
        assertEquals("@adjust hue 0", get(adjust, "filterCommand"));
        // shadow/highlight and vignette take their second value from the second bar
        click(options, 8);
        // Option 8 (shadow/highlight) also shows the second bar.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutAdjustHighlightOpacity).getVisibility());
        drag(value, 50);
        drag(second, 0);
        // With the first bar at 50 and the second at 0, the command reads 100.0 and −100.0.
        assertEquals("@adjust shadowhighlight 100.0 -100.0", get(adjust, "filterCommand"));
        click(options, 9);
        drag(value, 40);
        drag(second, 10);
        // Vignette with the bars at 40 and 10 becomes 0.8 and 0.2.
        assertEquals("@vignette 0.8 0.2", get(adjust, "filterCommand"));
        // the render's result is what Done hands to the editor
        assertNotSame(shown, bitmapOf(preview));
        view.findViewById(R.id.imgAdjustDone).performClick();
        assertSame(bitmapOf(preview), BitmapCache.scaledBitmap);
    }

    // ---- J9 effect ----

    @Test
    public void effectFilterComesFromItsCategory() throws Exception {
        openEditor();
        tapTool(EFFECT);
        EffectFragment effect = (EffectFragment) fragment();
        View view = effect.getView();
        RecyclerView categories = view.findViewById(R.id.recyclerViewEffect);
        // The category adapter is set after the fragment opens, so the test waits for it.
        assertTrue(AppRun.until(() -> categories.getAdapter() != null));
        // "no effect", then one entry per category
        assertEquals(AssetLoader.gridIndexes.size(), categories.getAdapter().getItemCount());
        click(categories, 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_effect_sub).getVisibility());
        RecyclerView effects = view.findViewById(R.id.recyclerViewEffectSub);
        // Category 2 opens the list built from EffectCategories.filters1, one row per entry.
        assertEquals(EffectCategories.filters1.length, effects.getAdapter().getItemCount());
        click(effects, 1);
        // Effect 1 in that list maps through filters1 to an index into FilterConfigs.configs.
        assertEquals(FilterConfigs.configs[EffectCategories.filters1[1]], get(effect, "filterConfig"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layAdjustOpacity).getVisibility());
        drag(view.findViewById(R.id.adjustOpacity), 200);
        assertEquals(200, get(effect, "opacity"));
        // Read before Done so it can be compared by identity with what the editor keeps.
        Bitmap preview = (Bitmap) get(effect, "previewBitmap");
        view.findViewById(R.id.imgEffectDone).performClick();
        assertSame(preview, BitmapCache.scaledBitmap);
        AppRun.until(() -> !effect.isAdded());
        assertFalse(effect.isAdded());

        // opened again, the tool comes back with the chosen effect
        tapTool(EFFECT);
        EffectFragment again = (EffectFragment) fragment();
        // The reopened fragment brings the chosen config back, though possibly not at once, hence
        // the wait.
        assertTrue(AppRun.until(() -> FilterConfigs.configs[EffectCategories.filters1[1]].equals(get(again, "filterConfig"))));
    }

    @Test
    public void effectNoneAndBackSteps() throws Exception {
        openEditor();
        tapTool(EFFECT);
        EffectFragment effect = (EffectFragment) fragment();
        View view = effect.getView();
        RecyclerView categories = view.findViewById(R.id.recyclerViewEffect);
        assertTrue(AppRun.until(() -> categories.getAdapter() != null));
        // back in a category's list returns to the categories; back there closes the tool
        click(categories, 1);
        // Back inside a category only hides the sub list; the fragment stays added.
        editor.onBackPressed();
        assertEquals(View.GONE, view.findViewById(R.id.layout_effect_sub).getVisibility());
        assertTrue(effect.isAdded());
        // "no effect" commits the unfiltered photo and closes at once
        click(categories, 0);
        assertTrue(AppRun.until(() -> !effect.isAdded()));
        // "No effect" leaves an empty config and commits the current preview as it is.
        assertEquals("", get(effect, "filterConfig"));
        assertSame(get(effect, "previewBitmap"), BitmapCache.scaledBitmap);
    }

    // ---- J10 shape ----

    @Test
    public void shapeIsAppliedToThePhoto() throws Exception {
        openEditor();
        tapTool(SHAPE);
        ShapeFragment shape = (ShapeFragment) fragment();
        View view = shape.getView();
        view.findViewById(R.id.imgShapeDone).performClick();
        // Done before any shape is chosen only toasts.
        assertEquals("Please Select Shape First", ShadowToast.getTextOfLatestToast());
        RecyclerView strip = view.findViewById(R.id.recyclerViewShape);
        // One strip item per bundled photo shape icon.
        assertEquals(AssetLoader.photoIcons.size(), strip.getAdapter().getItemCount());
        ImageView preview = view.findViewById(R.id.myTouchView1);
        Bitmap plain = bitmapOf(preview);
        click(strip, 0);
        // Choosing a shape replaces the preview bitmap, and a bar change replaces it again.
        assertNotSame(plain, bitmapOf(preview));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layAdjustOpacity).getVisibility());
        Bitmap faint = bitmapOf(preview);
        drag(view.findViewById(R.id.adjustOpacity), 255);
        assertNotSame(faint, bitmapOf(preview));

        view.findViewById(R.id.imgShapeDone).performClick();
        assertTrue(ImageEditingActivity.customBgEnabled);
        // The stored shape mode equals the bar value given just before Done, 255.
        assertEquals(255, ImageEditingActivity.shapeMode);
        AppRun.until(() -> !shape.isAdded());
        assertFalse(shape.isAdded());
        // The expected photo is rebuilt from the same inputs: the scaled photo through
        // BitmapUtils.rescale with 150, blended with the shape background the activity now holds.
        Bitmap expected = BitmapUtils.blend(BitmapUtils.rescale(BitmapCache.scaledBitmap, 150), ImageEditingActivity.customBgBitmap);
        assertTrue(expected.sameAs(bitmapOf(editor.findViewById(R.id.myTouchView1))));
        // The shape blur bar hides while a shape is applied and comes back once it is removed.
        assertEquals(View.GONE, editor.findViewById(R.id.seekShapeLayout).getVisibility());

        // "no shape" takes it off again
        tapTool(SHAPE);
        fragment().getView().findViewById(R.id.noShapeImageView).performClick();
        assertFalse(ImageEditingActivity.customBgEnabled);
        assertNull(ImageEditingActivity.customBgBitmap);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekShapeLayout).getVisibility());
        // Without a shape, the photo is the rescaled photo alone.
        assertTrue(BitmapUtils.rescale(BitmapCache.scaledBitmap, 150).sameAs(bitmapOf(editor.findViewById(R.id.myTouchView1))));
    }

    @Test
    public void moreShapesAreDownloadedAndKept() throws Exception {
        openEditor();
        tapTool(SHAPE);
        ShapeFragment shape = (ShapeFragment) fragment();
        ShapeGridFragment grid = more(shape.getView().findViewById(R.id.moreShapeView), ShapeGridFragment.class);
        RecyclerView items = grid.getView().findViewById(R.id.shapeRecyclerView);
        // The server offers two shapes the first time.
        assertEquals(2, items.getAdapter().getItemCount());
        click(items, 0);
        confirm();
        // the images load off the UI thread
        assertTrue(AppRun.until(() -> new PhotoShapesDao().getAll(editor).size() == 1));
        ArrayList<ShapeResponse.ShapeItem> kept = new PhotoShapesDao().getAll(editor);
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getId());
        assertEquals("http://content.example/shapes/frame1.png", kept.get(0).getFrames());
        assertTrue(AppRun.until(() -> !grid.isAdded()));
        // the strip shows it after the bundled shapes, the preview already wears it
        RecyclerView strip = shape.getView().findViewById(R.id.recyclerViewShape);
        assertEquals(AssetLoader.photoIcons.size() + 1, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shape.getView().findViewById(R.id.layAdjustOpacity).getVisibility());
        // asked again, the server leaves out the shape already kept; once all are kept it says so
        ShapeGridFragment second = more(shape.getView().findViewById(R.id.moreShapeView), ShapeGridFragment.class);
        RecyclerView rest = second.getView().findViewById(R.id.shapeRecyclerView);
        // Asked again, only the one not yet stored is offered.
        assertEquals(1, rest.getAdapter().getItemCount());
        click(rest, 0);
        confirm();
        assertTrue(AppRun.until(() -> new PhotoShapesDao().getAll(editor).size() == 2));
        shape.getView().findViewById(R.id.moreShapeView).performClick();
        // Once both are stored, "more" opens a dialog instead of a grid.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && message().startsWith("No new Shapes ")));
    }

    @Test
    public void moreNeedsTheNetwork() throws Exception {
        openEditor();
        // A null active network makes each "more" button toast instead of fetching.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String offline = editor.getString(R.string.no_internet_message);
        tapTool(PAINT);
        editor.findViewById(R.id.morePaintView).performClick();
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        editor.onBackPressed();
        tapTool(OVERLAY);
        // Cleared so that this assertion cannot pass on the toast from the paint panel.
        ShadowToast.reset();
        editor.findViewById(R.id.moreOverlayView).performClick();
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        editor.onBackPressed();
        tapTool(SHAPE);
        ShadowToast.reset();
        fragment().getView().findViewById(R.id.moreShapeView).performClick();
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        AppRun.until(() -> true);
        // The shape fragment is still the one shown, so no grid replaced it.
        assertTrue(fragment() instanceof ShapeFragment);
    }

    // ---- J11 paint ----

    @Test
    public void paintDrawsWithPenSizeOpacityAndEraser() throws Exception {
        openEditor();
        tapTool(PAINT);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_paint).getVisibility());
        editor.findViewById(R.id.eraserImageView).performClick();
        // The eraser before any paint is chosen only toasts.
        assertEquals("Pl's Select Paint First", ShadowToast.getTextOfLatestToast());
        RecyclerView paints = editor.findViewById(R.id.recyclerViewPaint);
        assertEquals(AssetLoader.paints.size(), paints.getAdapter().getItemCount());
        click(paints, 0);
        PaintView paint = editor.findViewById(R.id.paintView);
        // Picking a paint switches the view to paint mode and shows the size and opacity bars.
        assertEquals(PaintView.Mode.PAINT, paint.mode);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutPenSize).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutPenOpacity).getVisibility());

        // the bar's top is the thinnest pen
        drag(editor.findViewById(R.id.seekPenSize), 6);
        stroke(paint, 0.1f, 0.9f);
        int thin = painted(paint);
        assertTrue(thin > 0);
        // Cleared between strokes so that each count measures one stroke.
        paint.clear();
        drag(editor.findViewById(R.id.seekPenSize), 0);
        stroke(paint, 0.1f, 0.9f);
        int thick = painted(paint);
        assertTrue(thick > thin);
        drag(editor.findViewById(R.id.seekPenOpacity), 51);
        // Opacity 51 sets the paint view's alpha to 51 / 255 = 0.2.
        assertEquals(0.2f, paint.getAlpha(), 0.001f);

        editor.findViewById(R.id.eraserImageView).performClick();
        assertEquals(PaintView.Mode.ERASE, paint.mode);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layErase).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layoutPenSize).getVisibility());
        // An erasing stroke over part of the line (0.1 to 0.5 of the width) leaves fewer painted
        // pixels, but not none.
        stroke(paint, 0.1f, 0.5f);
        int erased = painted(paint);
        assertTrue(erased < thick && erased > 0);

        // "No paint" clears the drawing and turns painting off.
        editor.findViewById(R.id.noPaintImageView).performClick();
        assertEquals(0, painted(paint));
        assertEquals(PaintView.Mode.FALSE, paint.mode);
    }

    @Test
    public void morePaintsAreDownloadedAndKept() throws Exception {
        openEditor();
        tapTool(PAINT);
        PaintGridFragment grid = more(editor.findViewById(R.id.morePaintView), PaintGridFragment.class);
        RecyclerView items = grid.getView().findViewById(R.id.stickerRecyclerView);
        assertEquals(2, items.getAdapter().getItemCount());
        // Item 1 is the second category offered, the one with id 2.
        click(items, 1);
        confirm();
        // the images load and the paint is stored off the UI thread
        assertTrue(AppRun.until(() -> new PaintsDao().getAll(editor).size() == 1));
        ArrayList<PaintResponse.PaintCategory> kept = new PaintsDao().getAll(editor);
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).getId());
        assertEquals("http://cdn.example/paints/cat2.png", kept.get(0).getCategoryIcon());
        // The stored category keeps both of its images.
        assertEquals(2, kept.get(0).getImages().size());
        assertTrue(AppRun.until(() -> !grid.isAdded()));
        // the new paint is the brush now, and the panel lists it after the bundled ones
        assertEquals(PaintView.Mode.PAINT, ((PaintView) editor.findViewById(R.id.paintView)).mode);
        RecyclerView paints = editor.findViewById(R.id.recyclerViewPaint);
        assertEquals(AssetLoader.paints.size() + 1, paints.getAdapter().getItemCount());
        PaintGridFragment second = more(editor.findViewById(R.id.morePaintView), PaintGridFragment.class);
        // The second request offers only the category not yet stored.
        assertEquals(1, ((RecyclerView) second.getView().findViewById(R.id.stickerRecyclerView)).getAdapter().getItemCount());
    }

    // ---- J12 overlay ----

    @Test
    public void overlayLiesOverThePhoto() throws Exception {
        openEditor();
        tapTool(OVERLAY);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutOverlay).getVisibility());
        RecyclerView overlays = editor.findViewById(R.id.recyclerViewOverlay);
        assertEquals(AssetLoader.overlays.size(), overlays.getAdapter().getItemCount());
        // Picking an overlay shows it at image alpha 191 and shows the opacity bar.
        click(overlays, 1);
        ImageView overlay = editor.findViewById(R.id.imgViewOverlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(bitmapOf(overlay));
        assertEquals(191, overlay.getImageAlpha());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layOpacity).getVisibility());
        drag(editor.findViewById(R.id.image_effect_Opacity), 100);
        // Unlike the photo's own bar, this bar maps straight to alpha: 100 gives 100.
        assertEquals(100, overlay.getImageAlpha());
        editor.findViewById(R.id.noOverlayImageView).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void moreOverlaysAreDownloadedAndKept() throws Exception {
        openEditor();
        tapTool(OVERLAY);
        // with a full-screen ad due, the list opens only after the ad
        AdManager.adSourceIndex = 1;
        AdManager.adScreenIndex = 1;
        AdCache.fullScreenAd = new ArrayList<>();
        editor.findViewById(R.id.moreOverlayView).performClick();
        Intent ad = AppRun.nextStarted();
        assertEquals(FullScreenAdBasic.class.getName(), ad.getComponent().getClassName());
        // No list is open while the ad is showing.
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment));
        // Returning RESULT_OK from the ad is what lets the overlay tabs open.
        shadowOf(editor).receiveResult(ad, android.app.Activity.RESULT_OK, null);
        OverlayTabsFragment tabs = (OverlayTabsFragment) fragment();
        // The tabs' pager creates its lists later, and each page has one, so the first list with
        // an adapter is looked for.
        assertTrue(AppRun.until(() -> findList(tabs.getView(), R.id.stickerRecyclerView) != null));
        RecyclerView items = findList(tabs.getView(), R.id.stickerRecyclerView);
        assertEquals(2, items.getAdapter().getItemCount());
        click(items, 0);
        confirm();
        ImageView overlay = editor.findViewById(R.id.imgViewOverlay);
        // The wait covers both the overlay appearing and the tabs closing.
        assertTrue(AppRun.until(() -> overlay.getVisibility() == View.VISIBLE && !tabs.isAdded()));
        assertEquals(1, new OverlaysDao().getAll(editor).size());
        assertEquals("http://cdn.stickerhost.example/overlays/o1.png", new OverlaysDao().getAll(editor).get(0).getOriginal());
        RecyclerView overlays = editor.findViewById(R.id.recyclerViewOverlay);
        // Bundled overlays plus the one just stored.
        assertEquals(AssetLoader.overlays.size() + 1, overlays.getAdapter().getItemCount());
        OverlayTabsFragment second = more(editor.findViewById(R.id.moreOverlayView), OverlayTabsFragment.class);
        assertEquals(1, findList(second.getView(), R.id.stickerRecyclerView).getAdapter().getItemCount());
    }

    // ---- support ----

    /** The photo as the cut-out screen hands it on: red, green / blue, yellow quarters. */
    private static Bitmap quarters() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colours[i]);
            // Index i picks column i % 2 and row i / 2, so i = 2 (blue) fills x 0 to 100 and y 100
            // to 200, the bottom-left quarter.
            canvas.drawRect(i % 2 * 100, i / 2 * 100, i % 2 * 100 + 100, i / 2 * 100 + 100, paint);
        }
        return bitmap;
    }

    /** Feathers the cut-out and opens the editor it leads to, with the bundled assets listed. */
    private void openEditor() throws Exception {
        assertTrue(AppRun.assetsLoaded());
        // FeatherActivity takes its input from this static.
        BitmapUtils.finalBitmap = quarters();
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        feather.findViewById(R.id.btnFeatherDone).performClick();
        // The editor is built from the intent that FeatherActivity started, so it gets whatever
        // that intent carries.
        Intent next = AppRun.nextStarted();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        editorRun = Robolectric.buildActivity(ImageEditingActivity.class, next).setup();
        editor = editorRun.get();
        RecyclerView bar = editor.findViewById(R.id.recyclerViewBottom);
        // The bar is filled after setup, so the test waits until it has children before any tool
        // is tapped.
        assertTrue(AppRun.until(() -> bar.getChildCount() > 0));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void tapTool(int tool) throws Exception {
        RecyclerView bar = editor.findViewById(R.id.recyclerViewBottom);
        // Fails if a panel has hidden the bar, which makes a test close a panel with back before
        // tapping the next tool.
        assertTrue(bar.isShown());
        click(bar, tool);
    }

    private Fragment fragment() throws Exception {
        // Waits for a fragment in the container, then returns it, or null if none arrived in time.
        AppRun.until(() -> editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment) != null);
        return editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment);
    }

    /** Taps a "more" button and waits for the download's grid. */
    private <T extends Fragment> T more(View button, Class<T> type) throws Exception {
        // Reset to 0 for every "more" tap, unlike the 1 that moreOverlaysAreDownloadedAndKept sets
        // before its ad opens.
        AdManager.adSourceIndex = 0;
        button.performClick();
        // Waits for both the right fragment type and its created view, since the view is searched
        // next.
        assertTrue(AppRun.until(() -> type.isInstance(editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment))
                && editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment).getView() != null));
        T grid = type.cast(editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment));
        // Paint and overlay grids use R.id.stickerRecyclerView, and shape grids use
        // R.id.shapeRecyclerView.
        assertTrue(AppRun.until(() -> findList(grid.getView(), R.id.stickerRecyclerView) != null
                || grid.getView().findViewById(R.id.shapeRecyclerView) != null));
        return grid;
    }

    /** Answers "Yes" to the confirm dialog the app shows last. */
    private static void confirm() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails with a cast or null error if the last dialog is not an AppCompat AlertDialog with
        // a positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> true);
    }

    private static String message() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Returns an empty string when the dialog has no platform message view.
        return text == null ? "" : text.getText().toString();
    }

    /** Scrolls the list to the item and taps it where the app listens. */
    private static void click(RecyclerView list, int position) throws Exception {
        // Scrolled first because holders exist only for laid-out positions.
        list.scrollToPosition(position);
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(position) != null));
        // The click goes to the first view in the row that has a click listener, since the
        // listener may sit on a child rather than the row.
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
        AppRun.until(() -> true);
    }

    private static View clickable(View view) {
        // A depth-first search that returns the first view with a listener, or null if none of
        // them has one.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first laid-out list with this id (pager pages have one each). */
    private static RecyclerView findList(View root, int id) {
        // Lists with no adapter yet are skipped, so a pager page that is not filled does not
        // match.
        if (root instanceof RecyclerView && root.getId() == id && ((RecyclerView) root).getAdapter() != null) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Moves the bar to the value and lets go, as a drag does. */
    private static void drag(SeekBar bar, int progress) throws Exception {
        // setProgress by code counts as not from the user; the release below applies the value for
        // handlers that act on it.
        bar.setProgress(progress);
        // A null pointer here means the bar has no listener.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRun.until(() -> true);
    }

    /** A finger stroke across the view at height y, from x0 to x1 (fractions of its size). */
    private static void stroke(View view, float x0, float x1) {
        long now = SystemClock.uptimeMillis();
        // The stroke runs along the view's middle row.
        float y = view.getHeight() / 2f;
        // One pointer, with times 0, 50 and 60 ms after the down, so the view sees a short drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, view.getWidth() * x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, view.getWidth() * x1, y, 0));
    }

    /** How many pixels of the view hold paint. */
    private static int painted(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole view, so any opaque background would also count as painted.
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            // Any alpha above 0, however faint, counts as one painted pixel.
            if (Color.alpha(pixel) > 0) {
                count++;
            }
        }
        return count;
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Returns null instead of throwing when the drawable is not a bitmap.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The colour at a point given as fractions of the size, to the nearest of the four. */
    private static int colourAt(Bitmap bitmap, float x, float y) {
        // Fractions are truncated to pixel indexes: 0.25 of 200 is pixel 50.
        int pixel = bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * y));
        // Each channel snaps at 127; for example, rgb(200, 30, 10) reads as pure red.
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }

    /** A field the screen keeps to itself. */
    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so an inherited field
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
