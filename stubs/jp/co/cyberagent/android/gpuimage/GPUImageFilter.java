// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which needs OpenGL ES and cannot run here: the base of the filters.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
