// Stand-in for android-gpuimage-plus (org.wysaid), whose GL view can't run here (no .so, no OpenGL ES): a plain View
// that keeps the bitmap it is given, draws it fitted to its size, calls the surface-created callback once it is
// attached, and hands the bitmap back (unfiltered: filter configs and intensities are accepted and not applied).
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private Bitmap bitmap;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** DISPLAY_ASPECT_FIT, the only mode, is how onDraw always draws. */
    public void setDisplayMode(DisplayMode mode) {
    }

    /** Like the real view's surface, the callback comes once the view is attached, posted after the caller's code. */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (isAttachedToWindow()) {
            post(this::surfaceCreated);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::surfaceCreated);
    }

    private void surfaceCreated() {
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        invalidate();
    }

    public void setFilterWithConfig(String config) {
    }

    public void setFilterIntensity(float intensity) {
    }

    /** Hands a copy of the kept bitmap (null if none) to the callback on the main thread, after the caller's code. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        final Bitmap source = bitmap;
        // The real view calls back on its GL thread, not the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.get(
                source == null || source.isRecycled() ? null : source.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
