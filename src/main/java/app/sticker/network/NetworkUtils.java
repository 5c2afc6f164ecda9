/*
 * isOnline and isConnected both return isNetworkAvailable, which reads the AppController
 * singleton, so callers pass no context.
 */
package app.sticker.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;

/**
 * Whether the device has a connected network, asked of the ConnectivityManager through the
 * application context.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        AppController app = AppController.getInstance();
        // A missing application instance or service counts as offline instead of throwing.
        ConnectivityManager manager = app == null ? null
                : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a network reported as connected counts, so a network that is still connecting, or
        // none at all, gives false.
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
