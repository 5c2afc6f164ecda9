/*
 * Every method reads the DisplayMetrics of the context's resources. The width and height getters
 * return the same two values, widthPixels and heightPixels, under several names.
 */
package app.sticker.display;

import android.content.Context;

/**
 * Size and density of the screen the context shows on.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        // The dp-to-pixel scale; for example, 2.0 means one dp is two pixels.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return getScreenHeight(context);
    }
}
