/*
 * Edits a mutable copy of the given picture in picture coordinates while showing it fitted to the
 * view, and maps each touch back through the inverse of that fit. The stroke method stamps the
 * brush along the finger's path, erasing, erasing similar colours or painting the original back,
 * while the lasso mode only records a path until setInsideCut clears one side of it. Before each
 * stroke or cut, a copy of the picture goes on an undo stack of at most ten, and any new edit
 * empties the redo stack. getFinalBitmap returns a copy of the edited picture at its own size.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * The cut-out tool. The picture is shown fitted to the view; the brush works at the finger moved
 * down by offset. Modes: 0 zoom (no editing), 1 erase, 2 erase the colours within threshold of
 * the one under the brush centre, 3 lasso (a closed line, cut by setInsideCut), 4 restore the
 * original pixels. The brush is round while brush-active, square otherwise.
 */
public class CutView extends ImageView {
    private static final int HISTORY = 10;

    /**
     * Maps picture to view; recomputed on each draw and touch from the current sizes, with inverse
     * mapping touches back into the picture.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The newest copy sits at the front of each deque; undo and redo move the current picture
     * between them.
     */
    private final ArrayDeque<Bitmap> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Bitmap> redoStack = new ArrayDeque<>();
    private final Path lasso = new Path();
    /**
     * original is the picture as given and the source for restore mode; working is the copy being
     * edited, and workCanvas, which draws into it, must be replaced whenever it changes, as
     * setWorking does.
     */
    private Bitmap original;
    private Bitmap working;
    private Canvas workCanvas;
    private float scale = 1;
    private int mode;
    private int radius = 20;
    /**
     * Pixels the brush sits below the finger, so the finger does not hide it.
     */
    private int offset;
    private int threshold = 30;
    private boolean interactive;
    private boolean brushActive = true;
    private boolean touching;
    private boolean lassoClosed;
    private float brushX, brushY, lastX, lastY;

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes painted pixels fully transparent; SRC replaces them, alpha included, with
        // the shader's pixels.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        original = bm;
        undoStack.clear();
        redoStack.clear();
        lasso.reset();
        lassoClosed = false;
        if (bm == null) {
            working = null;
            return;
        }
        // A mutable ARGB_8888 copy, so edits never touch original and pixels can become
        // transparent.
        setWorking(bm.copy(Bitmap.Config.ARGB_8888, true));
        // Because workCanvas draws in picture coordinates, this shader paints each pixel back with
        // the original's pixel at the same place.
        restorePaint.setShader(new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Dropping any lasso keeps a half-drawn path from carrying over into another mode.
        lasso.reset();
        lassoClosed = false;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isBrushActive() {
        return brushActive;
    }

    public void setBrushActive(boolean brushActive) {
        this.brushActive = brushActive;
    }

    /** Cuts along the closed lasso: inside keeps what it encloses, otherwise what lies outside. */
    public void setInsideCut(boolean inside) {
        if (working == null || !lassoClosed) {
            return;
        }
        // Saved first, so one undo restores the pixels the cut removes.
        saveState();
        Path cut = new Path(lasso);
        // INVERSE_WINDING fills everything outside the path, so clearing it keeps the inside;
        // WINDING clears the inside.
        cut.setFillType(inside ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
        workCanvas.drawPath(cut, clearPaint);
        lasso.reset();
        lassoClosed = false;
        invalidate();
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            // The current picture becomes the first redo step; redo mirrors this.
            redoStack.push(working);
            setWorking(undoStack.pop());
            invalidate();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(working);
            setWorking(redoStack.pop());
            invalidate();
        }
    }

    /** The picture at its own size, the removed pixels transparent. */
    public Bitmap getFinalBitmap() {
        return working == null ? null : working.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void setWorking(Bitmap bitmap) {
        working = bitmap;
        workCanvas = new Canvas(bitmap);
    }

    private void saveState() {
        // Pushed at the front, so removeLast drops the oldest copy when an eleventh arrives.
        undoStack.push(working.copy(Bitmap.Config.ARGB_8888, true));
        if (undoStack.size() > HISTORY) {
            undoStack.removeLast();
        }
        // A new edit ends the redo history.
        redoStack.clear();
    }

    /** Fits the picture into the view, centred. */
    private void updateMatrix() {
        // Example: a 2000x1000 picture in a 1000x1000 view gives scale 0.5 and a shift of 250 px
        // down.
        scale = Math.min((float) getWidth() / working.getWidth(), (float) getHeight() / working.getHeight());
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - working.getWidth() * scale) / 2, (getHeight() - working.getHeight() * scale) / 2);
        drawMatrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (working == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        updateMatrix();
        canvas.drawBitmap(working, drawMatrix, bitmapPaint);
        if (mode == 3 && !lasso.isEmpty()) {
            canvas.save();
            canvas.concat(drawMatrix);
            // The lasso is drawn in picture coordinates, so a width of 3 / scale keeps it 3 screen
            // pixels wide.
            linePaint.setStrokeWidth(3 / scale);
            canvas.drawPath(lasso, linePaint);
            canvas.restore();
        } else if (touching && mode != 0) {
            linePaint.setStrokeWidth(3);
            if (brushActive) {
                // The brush outline is in view coordinates, with the radius in screen pixels, at
                // the offset point.
                canvas.drawCircle(brushX, brushY, radius, linePaint);
            } else {
                canvas.drawRect(brushX - radius, brushY - radius, brushX + radius, brushY + radius, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declined touches are left to other views; mode 0 never edits.
        if (!interactive || mode == 0 || working == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        updateMatrix();
        brushX = event.getX();
        // Example: offset 100 and a finger at y = 300 put the brush at y = 400.
        brushY = event.getY() + offset;
        float[] point = {brushX, brushY};
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode == 3) {
                    lasso.reset();
                    lasso.moveTo(x, y);
                    lassoClosed = false;
                } else {
                    // One saved state per stroke, so one undo reverts the whole stroke; the
                    // zero-length call stamps the down point once.
                    saveState();
                    stroke(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 3) {
                    lasso.lineTo(x, y);
                } else {
                    stroke(lastX, lastY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (mode == 3) {
                    // A cancel closes the lasso too, ready for setInsideCut.
                    lasso.close();
                    lassoClosed = true;
                }
                break;
        }
        // Kept in picture coordinates as the start of the next move's segment.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Applies the brush along a line in picture coordinates, every half radius. */
    private void stroke(float x0, float y0, float x1, float y1) {
        float r = radius / scale;
        // Example: radius 20 at scale 0.5 gives r = 40 picture pixels and a step of 20, so a 100
        // px move makes 6 stamps; the step never drops below one pixel.
        float step = Math.max(1, r / 2);
        int count = (int) (Math.hypot(x1 - x0, y1 - y0) / step) + 1;
        // Starting at 1 skips the segment's start, which the previous event already stamped.
        for (int i = 1; i <= count; i++) {
            float x = x0 + (x1 - x0) * i / count, y = y0 + (y1 - y0) * i / count;
            if (mode == 2) {
                clearSimilar(x, y, r);
            } else if (mode == 1 || mode == 4) {
                Paint paint = mode == 1 ? clearPaint : restorePaint;
                if (brushActive) {
                    workCanvas.drawCircle(x, y, r, paint);
                } else {
                    workCanvas.drawRect(x - r, y - r, x + r, y + r, paint);
                }
            }
        }
    }

    /** Clears the pixels under the brush whose red, green and blue each lie within threshold of the centre's. */
    private void clearSimilar(float x, float y, float r) {
        int cx = (int) x, cy = (int) y;
        if (cx < 0 || cy < 0 || cx >= working.getWidth() || cy >= working.getHeight()) {
            return;
        }
        // Each stamp takes its own reference colour, so along a stroke it follows whatever lies
        // under each stamp's centre.
        int reference = working.getPixel(cx, cy);
        // A transparent centre gives nothing to compare against, so the stamp is skipped.
        if (Color.alpha(reference) == 0) {
            return;
        }
        // The brush's bounding square clipped to the picture; the circle test below applies only
        // to the round brush.
        int left = Math.max(0, (int) (x - r)), top = Math.max(0, (int) (y - r));
        int right = Math.min(working.getWidth(), (int) (x + r) + 1), bottom = Math.min(working.getHeight(), (int) (y + r) + 1);
        int width = right - left, height = bottom - top;
        int[] pixels = new int[width * height];
        working.getPixels(pixels, 0, width, left, top, width, height);
        for (int i = 0; i < pixels.length; i++) {
            float dx = left + i % width - x, dy = top + i / width - y;
            int c = pixels[i];
            // Example with threshold 30 and a centre of (200, 100, 50): (220, 80, 75) differs by
            // at most 25 and is cleared, while (235, 100, 50) differs by 35 and stays. Alpha is
            // not compared.
            if ((!brushActive || dx * dx + dy * dy <= r * r)
                    && Math.abs(Color.red(c) - Color.red(reference)) <= threshold
                    && Math.abs(Color.green(c) - Color.green(reference)) <= threshold
                    && Math.abs(Color.blue(c) - Color.blue(reference)) <= threshold) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        working.setPixels(pixels, 0, width, left, top, width, height);
    }
}
