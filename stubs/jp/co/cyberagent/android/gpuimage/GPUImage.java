// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which needs OpenGL ES and cannot run here: the filter
// is accepted but not applied; getBitmapWithFilterApplied returns a copy of the bitmap it was given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
