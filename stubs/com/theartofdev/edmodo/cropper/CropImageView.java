// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo:android-image-cropper), which no registry here serves:
// a view that shows the image fitted to its size with a crop rectangle over it, at first the whole image. Dragging
// near an edge or a corner moves that edge or corner; dragging inside moves the rectangle.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF crop = new RectF();
    private final RectF shown = new RectF();
    private final float touchRadius;
    private Bitmap bitmap;
    private Guidelines guidelines;
    private float scale;
    private boolean dragLeft, dragTop, dragRight, dragBottom, moving;
    private float lastX, lastY;

    public enum Guidelines {
        /**
         * Only ON exists in this stub; the library's enum also has OFF and ON_TOUCH. With no value
         * set (null here) no guidelines are drawn, whereas the library defaults to ON_TOUCH.
         */
        ON
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
        shadePaint.setColor(0xAA000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The crop rectangle starts as the whole image here; the library insets it from the image
        // edges by a padding ratio, 10% by default, unless an initial rectangle is given.
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the image inside the crop rectangle, in the image's own pixels. */
    public Bitmap getCroppedImage() {
        int left = Math.round(crop.left);
        int top = Math.round(crop.top);
        // Cuts the bitmap as held, with no rotation, flip or requested output size, which the
        // library can apply to the cropped image.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, Math.round(crop.right) - left),
                Math.max(1, Math.round(crop.bottom) - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, shown, bitmapPaint);
        float l = toViewX(crop.left), t = toViewY(crop.top), r = toViewX(crop.right), b = toViewY(crop.bottom);
        canvas.drawRect(shown.left, shown.top, shown.right, t, shadePaint);
        canvas.drawRect(shown.left, b, shown.right, shown.bottom, shadePaint);
        canvas.drawRect(shown.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, shown.right, b, shadePaint);
        canvas.drawRect(l, t, r, b, linePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (r - l) * i / 3, t, l + (r - l) * i / 3, b, linePaint);
                canvas.drawLine(l, t + (b - t) * i / 3, r, t + (b - t) * i / 3, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale == 0) {
            return false;
        }
        float x = (event.getX() - shown.left) / scale;
        float y = (event.getY() - shown.top) / scale;
        float radius = touchRadius / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean alongX = x > crop.left - radius && x < crop.right + radius;
                boolean alongY = y > crop.top - radius && y < crop.bottom + radius;
                dragLeft = alongY && Math.abs(x - crop.left) < radius;
                dragRight = alongY && !dragLeft && Math.abs(x - crop.right) < radius;
                dragTop = alongX && Math.abs(y - crop.top) < radius;
                dragBottom = alongX && !dragTop && Math.abs(y - crop.bottom) < radius;
                moving = !(dragLeft || dragRight || dragTop || dragBottom) && crop.contains(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float min = Math.min(2 * radius, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                if (moving) {
                    crop.offset(clamp(x - lastX, -crop.left, bitmap.getWidth() - crop.right),
                            clamp(y - lastY, -crop.top, bitmap.getHeight() - crop.bottom));
                }
                if (dragLeft) {
                    crop.left = clamp(x, 0, crop.right - min);
                }
                if (dragRight) {
                    crop.right = clamp(x, crop.left + min, bitmap.getWidth());
                }
                if (dragTop) {
                    crop.top = clamp(y, 0, crop.bottom - min);
                }
                if (dragBottom) {
                    crop.bottom = clamp(y, crop.top + min, bitmap.getHeight());
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private float toViewX(float x) {
        return shown.left + x * scale;
    }

    private float toViewY(float y) {
        return shown.top + y * scale;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
