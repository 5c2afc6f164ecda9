package app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens store pages and links, and shares the app.
 */
public class LinkUtils {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?";

    /**
     * link is a URL, or a package name whose store page is opened in the store app (market://),
     * else in the browser.
     */
    public static void openLink(Context context, String link) {
        // A null or empty link does nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        boolean isPackage = !link.contains("://");
        try {
            view(context, isPackage ? "market://details?id=" + link : link);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse(link);
            if (isPackage) {
                view(context, STORE_PAGE + "id=" + link);
            } else if ("market".equals(uri.getScheme()) && uri.getQuery() != null) {
                view(context, STORE_PAGE + uri.getQuery());
            }
        }
    }

    public static void openAppPage(Context context, String link) {
        openLink(context, link);
    }

    public static void openAppLink(Context context, String link) {
        openLink(context, link);
    }

    /**
     * The store page of this app, which lists the developer's other apps.
     */
    public static void openMoreApps(Context context) {
        openLink(context, context.getPackageName());
    }

    /**
     * Shares the store link of packageName as text.
     */
    public static void shareApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Try this app: " + STORE_PAGE + "id=" + packageName);
        start(context, Intent.createChooser(intent, "Share Via"));
    }

    private static void view(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // A context outside an Activity has no task to start into, so the new activity needs its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
