/*
 * Keeps a transparent ARGB layer bitmap the size of the view and draws it in onDraw. Touches never
 * paint the screen canvas directly; they paint into that layer through layerCanvas. onSizeChanged
 * creates the layer, so no touch is handled until the view has been laid out with a nonzero size.
 * A drag becomes dabs spaced evenly along its path: stamp bitmaps taken in turn from the list
 * given to setBitmap, or clearing circles in ERASE mode. Callers set the public mode field and the
 * pack, and clear() wipes the layer without resizing it.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.activity.ImageEditingActivity;

import java.util.ArrayList;

/**
 * Finger painting with the bitmaps of a paint pack: in PAINT mode the stamps are laid in turn
 * along the finger, in ERASE mode a circle of the erase bar's size clears them, and in FALSE mode
 * touches pass through to the views below.
 */
public class PaintView extends View {

    public enum Mode { FALSE, PAINT, ERASE }

    /**
     * Read on each touch, so a change takes effect with the next event; FALSE makes onTouchEvent
     * return false at once.
     */
    public Mode mode = Mode.FALSE;
    private final ArrayList<Bitmap> stamps = new ArrayList<>();
    private final Paint stampPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF stampRect = new RectF();
    /**
     * The painted pixels; replaced by a copy on every resize and only ever drawn to through
     * layerCanvas.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    private int penSize = 10;
    /**
     * Counts up on every stamp and is taken modulo the pack size, so the pack repeats in order.
     */
    private int nextStamp;
    /**
     * End of the last dab laid, not the last touch point, so the part of a move too short for a
     * full step carries over to the next move.
     */
    private float lastX, lastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR turns every pixel under the eraser circle fully transparent in the layer instead
        // of painting a colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setBitmap(ArrayList<Bitmap> bitmaps) {
        stamps.clear();
        stamps.addAll(bitmaps);
        // Restarts the cycle so a new pack begins with its first image.
        nextStamp = 0;
    }

    /** Sets the size of the stamps; the painted stamps are penSize * 4 dp across. */
    public void setPenBrushSize(int size) {
        penSize = size;
    }

    public void clear() {
        if (layer != null) {
            // Keeps the bitmap and its size; only the pixels go back to transparent.
            layer.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap cannot take a zero size; the old layer, if any, is kept as it is.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap resized = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(resized);
        // The old strokes are copied at the top-left corner, so they survive a resize, cut off
        // where the new size is smaller.
        if (layer != null) {
            layerCanvas.drawBitmap(layer, 0, 0, null);
        }
        layer = resized;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN sends the rest of the gesture to the views below; a PAINT
        // view with an empty pack passes touches through too, since dab would otherwise take a
        // modulo of zero.
        if (mode == Mode.FALSE || layerCanvas == null || (mode == Mode.PAINT && stamps.isEmpty())) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dab(x, y);
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: stamps 80 px apart and a 200 px move give count 2, with dabs at 80 and 160
            // px along the line; lastX and lastY then move 160 px, leaving 40 px for the next
            // event. Erase steps are half the radius, so the circles overlap into a solid line.
            float dx = x - lastX, dy = y - lastY, length = (float) Math.hypot(dx, dy);
            float step = mode == Mode.PAINT ? stampSize() : Math.max(1, eraseRadius() / 2);
            int count = (int) (length / step);
            for (int i = 1; i <= count; i++) {
                dab(lastX + dx * i * step / length, lastY + dy * i * step / length);
            }
            if (count > 0) {
                lastX += dx * count * step / length;
                lastY += dy * count * step / length;
            }
        }
        // Other actions such as ACTION_UP add no dab but still return true, which keeps the
        // gesture.
        invalidate();
        return true;
    }

    private float stampSize() {
        // penSize 10 at a density of 2 gives 10 * 4 * 2 = 80 px; sizes below 1 count as 1.
        return Math.max(1, penSize) * 4 * getResources().getDisplayMetrics().density;
    }

    /** The erase bar of the editor gives the eraser's radius in dp (25 before it exists). */
    private float eraseRadius() {
        // Read on each dab, so moving the bar changes the eraser mid-stroke; a progress of 25 at
        // density 2 gives a 50 px radius.
        int size = ImageEditingActivity.eraseSeekBar != null ? ImageEditingActivity.eraseSeekBar.getProgress() : 25;
        return Math.max(1, size) * getResources().getDisplayMetrics().density;
    }

    private void dab(float x, float y) {
        if (mode == Mode.ERASE) {
            layerCanvas.drawCircle(x, y, eraseRadius(), erasePaint);
            return;
        }
        // A 200 by 100 stamp with an 80 px size gets scale 0.4 and is drawn 80 by 40 px, centred
        // on the point; the longer side always matches stampSize.
        Bitmap stamp = stamps.get(nextStamp++ % stamps.size());
        float scale = stampSize() / Math.max(stamp.getWidth(), stamp.getHeight());
        float halfWidth = stamp.getWidth() * scale / 2, halfHeight = stamp.getHeight() * scale / 2;
        stampRect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        layerCanvas.drawBitmap(stamp, null, stampRect, stampPaint);
    }
}
