// Stand-in for android-gpuimage-plus (org.wysaid), whose native GL renderer can't run here (no .so, no OpenGL ES):
// it accepts the image-loading callback the app registers; nothing renders, so no image is ever asked for.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }
}
