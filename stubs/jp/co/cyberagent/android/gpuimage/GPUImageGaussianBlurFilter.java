// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which needs OpenGL ES and cannot run here: a filter that holds the
// value set on it (the real default to start with); nothing renders it.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
