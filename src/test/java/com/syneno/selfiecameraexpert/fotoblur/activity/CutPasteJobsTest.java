/*
 * Robolectric tests of CutPasteActivity, where the subject is cut out of a picked photo with a
 * lasso, an eraser, a restore brush or a colour-area tool before Save moves on to FeatherActivity.
 * setUp paints a known picture into BitmapUtils.sourceBitmap, and open waits until CutView is laid
 * out as the second child of main_rel. Touches are given in picture coordinates and mapped to view
 * coordinates through the view's fit scale, its centring margins and the offset slider, and
 * results are read as pixels of the cut view's bitmap or of BitmapUtils.finalBitmap. The static
 * finalBitmap and adSourceIndex are reset before each test because they persist across tests.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CutView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.sticker.util.AdCache;
import app.sticker.util.BitmapUtils;

/** J4: cutting the subject out of the picked photo on CutPasteActivity, then Save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPasteJobsTest {
    /**
     * Each channel of GREY is 35 below white, which falls between the thresholds 30 and 40 that
     * the colour-area test uses.
     */
    private static final int GREY = Color.rgb(220, 220, 220);
    /** The picture's size: the screen's width (the cut view scales the source to it), half as high. */
    private int width, height;
    private CutPasteActivity activity;
    private ViewGroup main;
    /**
     * The second child of main_rel, found by open; finger, drag and pixel read it.
     */
    private CutView cut;

    @Before
    public void setUp() {
        AppRun.pauseFrames();
        // A static counter that outlives the activity; saveGoesOnToFeatherWhicheverAdTurn expects
        // it to start at 0.
        AdManager.adSourceIndex = 0;
        width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // For example, a 480-pixel-wide screen gives a 480 by 240 picture.
        height = width / 2;
        // Cleared so a result left by an earlier test cannot pass this test's checks.
        BitmapUtils.finalBitmap = null;
        // the photo the picker left: white, grey on the right half, a red block left of the middle
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColor(GREY);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        paint.setColor(Color.RED);
        // The red block spans width/8 to 3width/8 and height/4 to 3height/4, so its centre
        // (width/4, height/2) is the point the tests expect to stay red.
        canvas.drawRect(width / 8f, height / 4f, 3 * width / 8f, 3 * height / 4f, paint);
        BitmapUtils.sourceBitmap = source;
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(CutPasteActivity.class, intent).setup().get();
        main = activity.findViewById(R.id.main_rel);
        // finger divides by the cut view's size, so the wait lasts until that view has a width;
        // the cast below relies on it being the second child.
        assertTrue(AppRun.until(() -> main.getChildCount() == 2 && main.getChildAt(1).getWidth() > 0));
        cut = (CutView) main.getChildAt(1);
    }

    private void open() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), CutPasteActivity.class));
    }

    private float scale() {
        // The smaller ratio fits the whole picture inside the view; a 480x600 view with a 480x240
        // picture gives min(1, 2.5) = 1.
        return Math.min((float) cut.getWidth() / width, (float) cut.getHeight() / height);
    }

    /**
     * Where the finger goes for the brush to land on picture point (x, y): the brush sits the
     * offset slider's value less 250 below the finger.
     */
    private float[] finger(float x, float y) {
        float s = scale();
        // Slider 225 gives -25, so the finger is placed 25 pixels below the point; slider 300
        // gives 50, placing the finger 50 above it.
        int offset = ((SeekBar) activity.findViewById(R.id.offsetSeekBar)).getProgress() - 250;
        // The picture is centred, so half the spare width and height is added before the scaled
        // point.
        return new float[]{(cut.getWidth() - width * s) / 2 + x * s, (cut.getHeight() - height * s) / 2 + y * s - offset};
    }

    private static void send(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down at the first picture point, along the others, and up. */
    private void drag(float... points) {
        float[] at = finger(points[0], points[1]);
        send(cut, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Points come in x, y pairs; an odd count would read past the end.
        for (int i = 2; i < points.length; i += 2) {
            at = finger(points[i], points[i + 1]);
            send(cut, MotionEvent.ACTION_MOVE, at[0], at[1]);
        }
        send(cut, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    private int pixel(float x, float y) {
        // Picture coordinates are truncated to whole pixels.
        return cut.getFinalBitmap().getPixel((int) x, (int) y);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void lassoCutsSubjectOutAndSaveOpensFeather() throws Exception {
        open();
        // An 8-pixel margin around the red block, so the lasso encloses some white and l + 3 is
        // white inside the cut.
        float l = width / 8f - 8, t = height / 4f - 8, r = 3 * width / 8f + 8, b = 3 * height / 4f + 8;
        click(R.id.btn_extract);
        drag(l, t, r, t, r, b, l, b);
        // The pixel checks below show the inside cut keeps what the lasso encloses and clears the
        // rest.
        click(R.id.inside_cut_lay);
        click(R.id.saveBtn);

        Bitmap result = BitmapUtils.finalBitmap;
        assertEquals(width, result.getWidth());
        assertEquals(Color.RED, result.getPixel(width / 4, height / 2));
        assertEquals(Color.WHITE, result.getPixel((int) l + 3, height / 2));
        // Both points lie outside the lasso: one in the grey half, one above the block.
        assertEquals(0, Color.alpha(result.getPixel(width - 10, height / 2)));
        assertEquals(0, Color.alpha(result.getPixel(width / 4, 3)));
        assertEquals(FeatherActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void eraseRestoreBrushSizeAndOffset() throws Exception {
        open();
        SeekBar offsetSeek = activity.findViewById(R.id.offsetSeekBar);
        float s = scale();
        // erase: a round brush of radius 20 (size slider 18 + 2), 25 above the finger (offset slider 225)
        click(R.id.eraseBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.size_seek).getVisibility());
        assertEquals(225, offsetSeek.getProgress());
        drag(20, 40);
        assertEquals(0, Color.alpha(pixel(20, 40)));
        // 15/s picture pixels are 15 screen pixels on each axis, about 21.2 from the brush centre:
        // outside radius 20, so the round brush leaves it white, while the square brush below
        // reaches it.
        assertEquals(Color.WHITE, pixel(20 + 15 / s, 40 + 15 / s));
        // a square brush reaches the corners
        click(R.id.btn_brush);
        drag(20, 120);
        assertEquals(0, Color.alpha(pixel(20 + 15 / s, 120 + 15 / s)));
        // a smaller brush: radius 10
        ((SeekBar) activity.findViewById(R.id.widthSeekBar)).setProgress(8);
        drag(width - 40, 40);
        assertEquals(0, Color.alpha(pixel(width - 40 + 8 / s, 40)));
        assertEquals(GREY, pixel(width - 40 + 13 / s, 40));
        // the brush below the finger
        offsetSeek.setProgress(300);
        drag(width - 40, 120);
        assertEquals(0, Color.alpha(pixel(width - 40, 120)));

        // restore brings the photo back under the brush, and keeps the offset
        click(R.id.restoreBtn);
        assertEquals(300, offsetSeek.getProgress());
        click(R.id.btn_brush);
        // A drag from y 40 to 120 restores the line between them, so y 80 comes back too.
        drag(20, 40, 20, 120);
        assertEquals(Color.WHITE, pixel(20, 40));
        assertEquals(Color.WHITE, pixel(20, 80));
        // The spot erased with the small brush lies outside this path and stays erased.
        assertEquals(0, Color.alpha(pixel(width - 40 + 8 / s, 40)));
    }

    @Test
    public void colourAreaThresholdLassoOutsideAndZoom() throws Exception {
        open();
        float s = scale();
        // the colour area: only colours near the one under the brush centre go (threshold 30 = slider 20 + 10)
        click(R.id.targetAreaBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.threshold_container).getVisibility());
        drag(width / 2f - 4, 10);
        // The brush centre is white and the grey pixel 8 pixels right is kept, since its gap of 35
        // exceeds threshold 30.
        assertEquals(0, Color.alpha(pixel(width / 2f - 4, 10)));
        assertEquals(GREY, pixel(width / 2f + 4, 10));
        drag(width / 8f - 5, height / 2f);
        assertEquals(0, Color.alpha(pixel(width / 8f - 5, height / 2f)));
        // Red is far from the white under the centre, so the block's edge survives.
        assertEquals(Color.RED, pixel(width / 8f + 5, height / 2f));
        // a higher threshold takes the grey too
        ((SeekBar) activity.findViewById(R.id.thresholdSeekBar)).setProgress(30);
        drag(width / 2f - 4, height - 10);
        assertEquals(0, Color.alpha(pixel(width / 2f + 4, height - 10)));

        // lasso, outside cut: the enclosed part goes
        click(R.id.btn_extract);
        // The rectangle sits wholly in the grey half, and the point at 0.9 width lies outside it.
        float l = width * 0.6f, t = height / 4f, r = width * 0.8f, b = height * 0.75f;
        drag(l, t, r, t, r, b, l, b);
        click(R.id.outside_cut_lay);
        assertEquals(0, Color.alpha(pixel(width * 0.7f, height / 2f)));
        assertEquals(GREY, pixel(width * 0.9f, height / 2f));

        // zoom: touches move and scale the picture and cut nothing
        click(R.id.zoomBtn);
        int before = pixel(width / 4f, height / 2f);
        // main takes view coordinates, so the picture point is multiplied by s; moving 30 right
        // must translate the picture by 30.
        send(main, MotionEvent.ACTION_DOWN, width / 4f * s, height / 2f * s);
        send(main, MotionEvent.ACTION_MOVE, width / 4f * s + 30, height / 2f * s + 10);
        assertEquals(30, main.getTranslationX(), 0.5f);
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] spread = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The gap grows from 20 to 60, so the fingers go from 40 apart (80 and 120) to 120 apart
        // (40 and 160), three times as far, and the test needs a scale above 2.
        for (int gap : new int[]{20, 60}) {
            spread[0].x = 100 - gap;
            spread[1].x = 100 + gap;
            spread[0].y = spread[1].y = 50;
            // The first pass puts down the second pointer, index 1 shifted into the action's index
            // bits; the second pass moves both.
            int action = gap == 20 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, 0, action, 2, ids, spread, 0, 0, 1, 1, 0, 0, 0, 0);
            main.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(main.getScaleX() > 2);
        // The zoom must not change the picture under the red block's centre.
        assertEquals(before, pixel(width / 4f, height / 2f));
    }

    @Test
    public void undoRedoAndReset() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutPasteActivity.class);
        open(intent);
        click(R.id.eraseBtn);
        drag(20, 40);
        assertEquals(0, Color.alpha(pixel(20, 40)));
        click(R.id.undoBtn);
        // Polled rather than checked at once, so the undo result only has to appear while the
        // looper runs.
        assertTrue(AppRun.until(() -> pixel(20, 40) == Color.WHITE));
        click(R.id.redoBtn);
        assertTrue(AppRun.until(() -> Color.alpha(pixel(20, 40)) == 0));
        // reset: the screen starts over from the picked photo
        click(R.id.resetBtn);
        // Reset finishes this screen and starts a new CutPasteActivity; opening it from that
        // intent shows the erased pixel white again.
        assertTrue(activity.isFinishing());
        Intent again = AppRun.nextStarted();
        assertEquals(CutPasteActivity.class.getName(), again.getComponent().getClassName());
        open(again);
        assertEquals(Color.WHITE, pixel(20, 40));
    }

    @Test
    public void saveGoesOnToFeatherWhicheverAdTurn() throws Exception {
        open();
        // AdMob, the in-house ads (none loaded) and StartApp take turns; none fills
        AdCache.fullScreenAd = null;
        for (int turn = 0; turn < 3; turn++) {
            // Each save moves the turn on by one, and after three turns it wraps back to 0.
            assertEquals(turn, AdManager.adSourceIndex);
            click(R.id.saveBtn);
            assertEquals(FeatherActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        }
        assertEquals(0, AdManager.adSourceIndex);
    }
}
