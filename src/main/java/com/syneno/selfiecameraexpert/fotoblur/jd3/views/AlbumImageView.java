/*
 * Shows a drawable through its own matrix: fit scales the image to fit the view and centres it,
 * and zoom records the scale relative to that fit, from 1 to 4. Pinches and double taps change
 * zoom about the gesture point, drags pan only while zoomed, and each change ends in settle, which
 * moves the image so it is centred or covers the view. A new drawable or a new size always refits
 * and resets zoom.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted to the view that pinches to zoom (1x to 4x), pans while zoomed and toggles
 * 2.5x zoom on a double tap.
 */
public class AlbumImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * 1 means fitted; fit and zoomBy keep it in step with the matrix.
     */
    private float zoom = 1f;

    public AlbumImageView(Context context) {
        this(context, null);
    }

    public AlbumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector gives the change since its last event, so successive factors
                // multiply into zoom.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector deliver the scroll and double
                // tap that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // distanceX and distanceY are the previous position minus the current one,
                    // hence the negation.
                    matrix.postTranslate(-distanceX, -distanceY);
                    settle();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) {
                    // A double tap while zoomed refits; at fit it zooms to 2.5x about the tap.
                    fit();
                } else {
                    zoomBy(2.5f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and the view always claims the touch.
        return true;
    }

    /** Whether a zoomed image still has room to pan in that direction (negative: to the left). */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (zoom <= 1f || !imageBounds()) {
            return false;
        }
        // One pixel of slack absorbs rounding; a parent that asks canScrollHorizontally can leave
        // the drag to this view while it returns true.
        return direction < 0 ? bounds.left < -1 : bounds.right > getWidth() + 1;
    }

    /** Shows the whole image centred in the view. */
    private void fit() {
        // setImageDrawable runs inside ImageView's constructor, before the matrix exists.
        if (matrix == null || getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = getDrawable().getIntrinsicWidth(), height = getDrawable().getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: a 2000x1000 image in a 1000x1000 view gets scale 0.5 and shows at 1000x500,
        // moved down 250 px.
        float scale = Math.min(getWidth() / width, getHeight() / height);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        // Example: zoom 3 and factor 2 clamp to 4, so the matrix scales by 4/3.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, x, y);
        zoom = target;
        settle();
    }

    /** Centres the image on each axis it does not fill, else keeps the view covered. */
    private void settle() {
        if (!imageBounds()) {
            return;
        }
        // Example in a 1000 px wide view: bounds from 50 to 2050 are wider than the view with a
        // gap at the left, so dx = -50.
        float dx = bounds.width() <= getWidth() ? getWidth() / 2f - bounds.centerX()
                : bounds.left > 0 ? -bounds.left : bounds.right < getWidth() ? getWidth() - bounds.right : 0;
        float dy = bounds.height() <= getHeight() ? getHeight() / 2f - bounds.centerY()
                : bounds.top > 0 ? -bounds.top : bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }

    private boolean imageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return true;
    }
}
