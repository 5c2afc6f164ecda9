/*
 * adjust tests the filter's type with instanceof and maps the percentage linearly onto that type's
 * range through range, then hands the value to the filter's setter.
 */
package app.sticker.common;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Sets the parameter of an adjust filter from a 0-100 slider value, over the filter's useful
 * range. Filters of other types are left as they are.
 */
public class FilterAdjuster {

    /**
     * Fixed at construction, while adjust may run again on every slider move.
     */
    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
        if (filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
        } else if (filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            // Colour temperature in kelvin.
            ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
        }
    }

    private static float range(int percentage, float start, float end) {
        // Linear map where 0 gives start and 100 gives end; for example, 50 on contrast's 0..2
        // gives 1.0, and 25 on white balance gives 6000 * 0.25 + 2000 = 3500. Values outside
        // 0..100 are not clamped and land past the ends.
        return (end - start) * percentage / 100.0f + start;
    }
}
