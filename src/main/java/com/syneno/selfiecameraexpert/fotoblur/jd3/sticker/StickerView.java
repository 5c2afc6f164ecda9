/*
 * Keeps an ordered list of stickers drawn above the layout's children, with at most one handled
 * sticker that gets the border and corner icons. A down event first checks the handled sticker's
 * icons, then the stickers from the top of the list. It sets a mode (drag, two fingers or icon)
 * that the move events use to rebuild the sticker's matrix from the one saved at the start of the
 * gesture, so moves never build on each other. The listener hears of additions, taps, double taps,
 * flips, deletions and the end of each transform, and every call to it is skipped while no
 * listener is set.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over its children. A touch on a sticker makes it the handled one and drags it;
 * two fingers scale and rotate it. The handled sticker has a border and three corner icons:
 * delete (left-top), flip (right-top) and scale/rotate (right-bottom).
 */
public class StickerView extends FrameLayout {

    public interface StickerListener {
        /** A tap (touch without moving) on a sticker. */
        void onStickerSelected(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        /** A touch went down on a sticker. */
        void hideControls(Sticker sticker);

        /** The handled sticker was deleted, or a touch beside every sticker let it go. */
        void onStickerDeselected(Sticker sticker);

        void onStickerDoubleTap(Sticker sticker);

        void onStickerZoom(Sticker sticker);

        void onStickerRotate(Sticker sticker);

        void onStickerFlip(Sticker sticker);

        /** A drag, scale or rotation of the sticker ended. */
        void onStickerSettled(Sticker sticker);
    }

    /**
     * DRAG moves the sticker with one finger, TWO_FINGERS scales and rotates it about the midpoint
     * of two fingers, and ICON scales and rotates it about its own centre from the right-bottom
     * icon.
     */
    private static final int NONE = 0, DRAG = 1, TWO_FINGERS = 2, ICON = 3;
    /**
     * Each icon id is a corner index into getCorners, so icon i sits at c[2i], c[2i+1]; corner 2
     * (left-bottom) has no icon.
     */
    private static final int ICON_DELETE = 0, ICON_FLIP = 1, ICON_ZOOM = 3;

    /**
     * List order is drawing order: the last sticker is drawn on top and is found first by
     * findSticker.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handled sticker's matrix at the start of the gesture; every move rebuilds the matrix
     * from it plus the total change so far.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Distance in pixels a finger must travel before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private Sticker handlingSticker;
    private StickerListener stickerListener;
    private boolean locked;
    private boolean showIcons = true;
    private boolean showBorder = true;
    private boolean bringToFront = true;
    private float iconRadius;
    private int mode = NONE;
    /**
     * True only while a down landed on a sticker or on the zoom icon; onTouchUp reports to the
     * listener only then.
     */
    private boolean touching;
    /**
     * Marks a gesture that changed the matrix, so its up is reported as settled instead of as a
     * tap.
     */
    private boolean moved;
    private float downX, downY, centerX, centerY, oldDistance, oldRotation;
    /**
     * Time of the previous tap on any sticker, used to detect double taps.
     */
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 12 dp in pixels; init recomputes it from the given context.
        iconRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        iconPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * locked ignores every touch; showIcons and showBorder decorate the handled sticker;
     * bringToFront moves a touched sticker above the others.
     */
    public void init(Context context, boolean locked, boolean showIcons, boolean showBorder, boolean bringToFront) {
        this.locked = locked;
        this.showIcons = showIcons;
        this.showBorder = showBorder;
        this.bringToFront = bringToFront;
        iconRadius = 12 * context.getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    public Sticker getHandlingSticker() {
        return handlingSticker;
    }

    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
    }

    /** Adds the sticker at the centre, at half the view's size, and makes it the handled one. */
    public void addSticker(Sticker sticker) {
        float width = sticker.getWidth(), height = sticker.getHeight();
        sticker.matrix.reset();
        if (getWidth() > 0 && getHeight() > 0 && width > 0 && height > 0) {
            // Example: a 1000x800 view and a 200x100 sticker give scale min(5, 8) / 2 = 2.5, so
            // the sticker shows at 500x250, half the view's width.
            float scale = Math.min(getWidth() / width, getHeight() / height) / 2f;
            // Centring comes first and the scaling is about the view's centre, so the sticker
            // stays centred; a view not yet laid out or an empty drawable leaves the identity
            // matrix.
            sticker.matrix.postTranslate((getWidth() - width) / 2f, (getHeight() - height) / 2f);
            sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        if (stickerListener != null) stickerListener.onStickerAdded(sticker);
        invalidate();
    }

    public void clear() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    /** The view with its children and stickers, without the handles; null before layout. */
    public Bitmap getBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // Clearing the handled sticker makes dispatchDraw skip the border and icons for this one
        // draw; it is put back afterwards.
        Sticker handled = handlingSticker;
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = handled;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, then stickers, so the stickers always cover the children.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        float[] c = handlingSticker.getCorners();
        if (showBorder) {
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        }
        if (showIcons) {
            float r = iconRadius / 2;
            // Delete is a red circle with an X, flip a blue one with a horizontal arrow, zoom a
            // green one with a diagonal arrow, each centred on its corner.
            drawIcon(canvas, c[0], c[1], Color.rgb(211, 47, 47));
            canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, iconPaint);
            canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, iconPaint);
            drawIcon(canvas, c[2], c[3], Color.rgb(25, 118, 210));
            drawArrow(canvas, c[2], c[3], r, 0);
            drawIcon(canvas, c[6], c[7], Color.rgb(56, 142, 60));
            drawArrow(canvas, c[6], c[7], r, -r);
        }
    }

    private void drawIcon(Canvas canvas, float x, float y, int color) {
        iconPaint.setColor(color);
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        iconPaint.setColor(Color.WHITE);
    }

    /** A double-headed arrow from (x-dx, y-dy) to (x+dx, y+dy). */
    private void drawArrow(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x - dx, y - dy, x + dx, y + dy, iconPaint);
        for (int end = -1; end <= 1; end += 2) {
            float ex = x + end * dx, ey = y + end * dy;
            for (int side = -1; side <= 1; side += 2) {
                // The direction from an arrow tip back toward the centre, turned by plus and minus
                // 45 degrees, gives the two strokes of that head, each a third of the icon radius
                // long.
                double angle = Math.atan2(-end * dy, -end * dx) + side * Math.PI / 4;
                canvas.drawLine(ex, ey, ex + (float) Math.cos(angle) * iconRadius / 3,
                        ey + (float) Math.sin(angle) * iconRadius / 3, iconPaint);
            }
        }
    }

    /** The corner index (0, 1, 3) of the handled sticker's icon under the point, or -1. */
    private int findIcon(float x, float y) {
        if (handlingSticker == null || !showIcons) {
            return -1;
        }
        float[] c = handlingSticker.getCorners();
        for (int icon : new int[]{ICON_DELETE, ICON_FLIP, ICON_ZOOM}) {
            // The hit area is 1.5 times the drawn radius; icons are checked in delete, flip, zoom
            // order, so where icons overlap on a tiny sticker the earlier one wins.
            if (Math.hypot(x - c[icon * 2], y - c[icon * 2 + 1]) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return -1;
    }

    private Sticker findSticker(float x, float y) {
        // Searched from the end of the list, so the topmost sticker under the point wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes the gesture from the children only when a down lands on an icon or a sticker;
        // otherwise the children get the first chance at the touch.
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(event.getX(), event.getY()) >= 0 || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, plain FrameLayout handling applies and stickers cannot be moved.
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A false return (a down beside every sticker) means this view gets no further
                // events of that gesture.
                return onTouchDown(x, y);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger only matters after a sticker was grabbed; the sticker's matrix
                // and the two fingers' midpoint, distance and angle become the reference for
                // TWO_FINGERS moves.
                if (touching && event.getPointerCount() >= 2) {
                    downMatrix.set(handlingSticker.matrix);
                    centerX = (event.getX(0) + event.getX(1)) / 2;
                    centerY = (event.getY(0) + event.getY(1)) / 2;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mode = TWO_FINGERS;
                    // Set so that the final up is reported as settled, not as a tap.
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event, x, y);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the transform; the finger still down does not
                // resume dragging, because the mode becomes NONE.
                if (mode == TWO_FINGERS) {
                    if (stickerListener != null) {
                        stickerListener.onStickerZoom(handlingSticker);
                        stickerListener.onStickerRotate(handlingSticker);
                    }
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            // A cancelled gesture resets state without any listener call.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                mode = NONE;
                break;
        }
        return true;
    }

    private boolean onTouchDown(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        touching = false;
        int icon = findIcon(x, y);
        // Delete and flip act at once and leave touching false, so the matching up reports
        // nothing.
        if (icon == ICON_DELETE) {
            Sticker deleted = handlingSticker;
            stickers.remove(deleted);
            handlingSticker = null;
            if (stickerListener != null) stickerListener.onStickerDeselected(deleted);
        } else if (icon == ICON_FLIP) {
            handlingSticker.flipped = !handlingSticker.flipped;
            if (stickerListener != null) stickerListener.onStickerFlip(handlingSticker);
        } else if (icon == ICON_ZOOM) {
            // The sticker's local centre, mapped to view coordinates, is the fixed pivot; the
            // distance and angle from it to the finger are the references for ICON moves.
            float[] center = {handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f};
            handlingSticker.matrix.mapPoints(center);
            centerX = center[0];
            centerY = center[1];
            downMatrix.set(handlingSticker.matrix);
            oldDistance = distance(centerX, centerY, x, y);
            oldRotation = rotation(centerX, centerY, x, y);
            mode = ICON;
            touching = true;
        } else {
            Sticker sticker = findSticker(x, y);
            // A down beside every sticker releases the handled one and declines the gesture.
            if (sticker == null) {
                Sticker previous = handlingSticker;
                handlingSticker = null;
                invalidate();
                if (previous != null && stickerListener != null) stickerListener.onStickerDeselected(previous);
                return false;
            }
            handlingSticker = sticker;
            // Moving the sticker to the end of the list draws it on top.
            if (bringToFront) {
                stickers.remove(sticker);
                stickers.add(sticker);
            }
            downMatrix.set(sticker.matrix);
            mode = DRAG;
            touching = true;
            if (stickerListener != null) stickerListener.hideControls(sticker);
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event, float x, float y) {
        Matrix matrix = handlingSticker == null ? null : handlingSticker.matrix;
        if (mode == DRAG && matrix != null) {
            // Nothing moves until the finger passes touchSlop; after that the slop is not
            // subtracted. Example: with a 16 px slop a 10 px wobble is ignored, and at 20 px the
            // sticker moves the full 20 px.
            if (!moved && distance(downX, downY, x, y) < touchSlop) {
                return;
            }
            moved = true;
            matrix.set(downMatrix);
            matrix.postTranslate(x - downX, y - downY);
        } else if (mode == TWO_FINGERS && matrix != null && event.getPointerCount() >= 2 && oldDistance > 0) {
            // Example: fingers 100 px apart at the second down and 150 px apart now give scale
            // 1.5; the pivot stays the midpoint recorded at that down, not the current one.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, centerX, centerY);
            // The angle change is in degrees; a jump across ±180, such as 170 to -170, gives -340,
            // which rotates the same as +20.
            matrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation, centerX, centerY);
        } else if (mode == ICON && matrix != null && oldDistance > 0) {
            // Example: a finger first 100 px from the centre and now 200 px away, a quarter turn
            // further round, gives scale 2 and a 90 degree rotation about the centre.
            float scale = distance(centerX, centerY, x, y) / oldDistance;
            moved = true;
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(rotation(centerX, centerY, x, y) - oldRotation, centerX, centerY);
        } else {
            return;
        }
        invalidate();
    }

    private void onTouchUp() {
        Sticker sticker = handlingSticker;
        // Only a gesture that grabbed a sticker or the zoom icon reports on up.
        if (touching && sticker != null && stickerListener != null) {
            if (mode == ICON) {
                stickerListener.onStickerZoom(sticker);
                stickerListener.onStickerRotate(sticker);
            }
            // Not moved means a tap; a tap within the platform's double-tap timeout of the
            // previous one is also reported as a double tap, after onStickerSelected.
            if (!moved) {
                stickerListener.onStickerSelected(sticker);
                long now = System.currentTimeMillis();
                if (now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    stickerListener.onStickerDoubleTap(sticker);
                }
                lastClickTime = now;
            } else {
                stickerListener.onStickerSettled(sticker);
            }
        }
        touching = false;
        mode = NONE;
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Angle of the line from the first point to the second, in degrees from -180 to 180.
     */
    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
