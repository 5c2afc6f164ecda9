/*
 * Application subclass that, at startup, installs MultiDex, initializes three ad SDKs, the image
 * loader and push notifications, and creates the two shared interstitial objects in AdManager. It
 * also scans the device's MediaStore images and groups them by bucket id into a map that screens
 * read through getImagesForBucket. A static instance reference, set in onCreate, gives other code
 * access to this object; getInstance returns null before then. loadImages must run before
 * getImagesByBucket or getImagesForBucket is used, because the map stays null until it does.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ImageModel;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AppController extends MultiDexApplication {
    /**
     * Assigned in onCreate; holds the single Application object for the process.
     */
    private static AppController instance;
    /**
     * Filled only by addImage and cleared by reload.
     */
    private final ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * Set in onCreate to the app name, an underscore and the dev_code string.
     */
    public static String appLabel = "";
    /**
     * Holds the bucket id of the first scanned row unless setBucketId changes it.
     */
    private String bucketId = "";
    /**
     * Maps bucket id to that bucket's images in cursor order; null until loadImages runs, and
     * briefly during reload.
     */
    private HashMap<String, ArrayList<ImageModel>> imagesByBucket;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Skips the request when an ad is already loaded, so repeated calls do not throw away a ready
     * ad. It requires onCreate to have created the interstitial, and it marks the request for a
     * test device.
     */
    public static void preloadAdMobInterstitial() {
        if (!AdManager.admobInterstitial.isLoaded()) {
            AdManager.admobInterstitial.loadAd(new AdRequest.Builder()
                    .addTestDevice("965AE9B68581E1C81A065247AFF454A0")
                    .build());
        }
    }

    /**
     * Same guard as the AdMob preload: it loads only when no Facebook interstitial is ready.
     */
    public static void preloadFacebookInterstitial() {
        if (!AdManager.facebookInterstitial.isAdLoaded()) {
            AdManager.facebookInterstitial.loadAd();
        }
    }

    private ArrayList<ImageModel> getImageList() {
        return imageList;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load.
        MultiDex.install(this);
    }

    public HashMap<String, ArrayList<ImageModel>> getImagesByBucket() {
        return imagesByBucket;
    }

    /**
     * Rebuilds the map from scratch on every call, with rows sorted by bucket display name in
     * descending order. Any exception during the query or the scan is caught and ignored, which
     * leaves the map holding whatever was added before it.
     */
    public void loadImages() {
        try {
            ArrayList<String> bucketList = new ArrayList<>();
            imagesByBucket = new HashMap<>();
            Uri contentUri = Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{Media.DATA, Media._ID, Media.BUCKET_DISPLAY_NAME, Media.BUCKET_ID, Media.DATE_TAKEN};
            Cursor cursor = getContentResolver().query(contentUri, projection, null, null, "bucket_display_name DESC");
            // An empty result skips the loop, leaving an empty map and bucketId unchanged.
            if (cursor.moveToFirst()) {
                int displayNameIndex = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = cursor.getColumnIndex(Media.BUCKET_ID);
                // The first row's bucket becomes the default selection.
                setBucketId(cursor.getString(bucketIdIndex));
                do {
                    ImageModel img = new ImageModel();
                    img.setImagePath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
                    // GIF files are left out of every bucket. The test is case-sensitive, so a
                    // name ending in .GIF is kept.
                    if (!(img.getImagePath().endsWith(".gif"))) {
                        String folderName = cursor.getString(displayNameIndex);

                        String folderId = cursor.getString(bucketIdIndex);
                        if (!bucketList.contains(folderId)) {
                            bucketList.add(folderId);
                        }
                        // Fetches the bucket's list or starts a new one; put stores the same
                        // reference again when the list already existed. For example, rows in
                        // buckets A, B, A end as A→[row1,row3] and B→[row2].
                        ArrayList<ImageModel> folderImageList = imagesByBucket.get(folderId);
                        if (folderImageList == null) {
                            folderImageList = new ArrayList<>();
                        }
                        img.setFolderName(folderName);
                        folderImageList.add(img);
                        imagesByBucket.put(folderId, folderImageList);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * The disk cache lives in the app cache directory, and 52428800 bytes is 50 MiB. LIFO order
     * serves the most recently requested images first, and memory caching keeps one size per
     * image.
     */
    private static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        configBuilder.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCache(new UnlimitedDiskCache(cacheDir));
        configBuilder.diskCacheSize(52428800);
        configBuilder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.writeDebugLogs();
        ImageLoader.getInstance().init(configBuilder.build());
    }

    public String getBucketId() {
        return bucketId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the rest of startup, so getInstance is non-null for the remainder of
        // onCreate.
        instance = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        appLabel = getResources().getString(R.string.app_name) + "_" + getString(R.string.dev_code);
        AssetLoader.startLoading();

        MobileAds.initialize(this, getResources().getString(R.string.admob_pub_key));
        AudienceNetworkAds.initialize(this);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

        // These are the shared AdManager fields. AdManager's show method and the preload methods
        // above dereference them, so they must be created here before any screen calls those
        // methods.
        AdManager.facebookInterstitial = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        AdSettings.addTestDevice("3137753d-8251-44a5-8922-16c19f5cb263");

        AdManager.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        AdManager.admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        initImageLoader(getApplicationContext());
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.WARN);
        OneSignal.Builder notificationBuilder = OneSignal.startInit(this);
        // Opened notifications are handled with no action; received ones are cleared right away by
        // the handler below.
        notificationBuilder.setNotificationOpenedHandler(new NotificationOpenedListener());
        notificationBuilder.setNotificationReceivedHandler(new NotificationReceivedListener());
        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications rather than in-app alerts.
        notificationBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        notificationBuilder.init();
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * Returns a fresh empty list for an unknown id, so callers need not check for null. For a
     * known id it returns the map's own list, so changes to it show in the map. It expects
     * loadImages to have run.
     */
    public ArrayList<ImageModel> getImagesForBucket(String bucketId) {
        ArrayList<ImageModel> bucketImages = getImagesByBucket().get(bucketId);
        if (bucketImages == null) {
            bucketImages = new ArrayList<>();
        }
        return bucketImages;
    }

    /**
     * Appends the model and raises its imageCount by one on each call, so adding the same model
     * twice counts it twice.
     */
    public void addImage(ImageModel image) {
        imageList.add(image);
        image.imageCount++;
    }

    /**
     * Drops the old map and list before rescanning on the calling thread; System.gc is only a hint
     * to the collector.
     */
    public void reload() {
        imagesByBucket = null;
        getImageList().clear();
        System.gc();
        loadImages();
    }

    private class NotificationOpenedListener implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
        }
    }

    private class NotificationReceivedListener implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // Every received notification is removed from the tray as it arrives.
            OneSignal.clearOneSignalNotifications();
        }
    }
}
