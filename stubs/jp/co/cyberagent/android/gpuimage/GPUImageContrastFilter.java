// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which needs OpenGL ES and cannot run here: a filter that holds the
// value set on it (the real default to start with); nothing renders it.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast = 1.2f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
