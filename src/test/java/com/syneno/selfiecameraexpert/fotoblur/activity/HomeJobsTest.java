/*
 * Robolectric tests that walk the home screen's jobs as a user would. Each test starts the splash,
 * follows the intent it starts into FirstActivity, and then checks views, toasts, dialogs and the
 * intents the app fires. A local content server, started once per class, answers the app's
 * requests. A test can override one reply by putting JSON into ContentServer.replies, and those
 * overrides are cleared after each test. Static caches and ad counters keep their values from test
 * to test, so they are reset before each one, and the tests poll with AppRun.until while data
 * loads in the background.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.util.AdCache;
import app.sticker.util.StorageUtils;

import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AppFlags;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ContentServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The jobs of the home screen (issue 9), each started from the launcher with the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The app's own application id. It is expected in the update dialog's store link, in the More
     * Apps fallback and in the shared text.
     */
    private static final String PKG = "com.syneno.selfiecameraexpert.fotoblur.jd3";
    /**
     * Every ad in the server's data links to this prefix plus a short key, so a test can tell
     * which ad a click opened, for example banner.two.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.";

    /**
     * The server runs once for the whole class, so every test sees the same default data unless it
     * puts its own reply.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * These static fields outlive a test, so each one is set back to the value a new process
     * starts with. Without this, ad rotation indexes and cached responses would leak from one test
     * into the next.
     */
    @Before
    public void freshProcess() {
        AppRun.pauseFrames();
        // the app's process-wide state, as a new process starts it
        AdCache.adsResponse = null;
        AdCache.fullScreenAd = null;
        AppsHubActivity.homeResponse = null;
        AppFlags.updateDialogShown = false;
        AdManager.adSourceIndex = 0;
        AdManager.adScreenIndex = 1;
        AdManager.circleAdIndex = 0;
        AdManager.fullScreenAdIndex = 0;
    }

    @After
    public void defaultReplies() {
        // Drops the per-test overrides so the next test gets the server's default replies; any
        // test that puts a reply relies on this.
        ContentServer.replies.clear();
    }

    /** Splash2 -> FirstActivity, as the user starts the app. */
    private static ActivityController<FirstActivity> start() throws Exception {
        // setup() runs create, start and resume, during which the splash starts its next screen.
        // Checking the class name makes a test fail here if the splash goes anywhere else.
        Robolectric.buildActivity(Splash2.class).setup();
        Intent next = AppRun.nextStarted();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        // Building FirstActivity from the splash's own intent keeps the extras the splash
        // attached; the update test reads isUpdateAvailable from them.
        return Robolectric.buildActivity(FirstActivity.class, next).setup();
    }

    /** The home screen once the ads config fills the top ads row. */
    private static ActivityController<FirstActivity> launch() throws Exception {
        ActivityController<FirstActivity> home = start();
        View top = home.get().findViewById(R.id.recyclerViewAdTop);
        // isShown() also needs every parent to be visible, so this waits until the top row is
        // actually revealed, not just until the config has loaded.
        assertTrue(AppRun.until(() -> AdCache.adsResponse != null && top.isShown()));
        return home;
    }

    private static Intent next() {
        // Removes and returns the oldest intent the application started, or null when none is
        // left. Each call uses up one intent, so tests must read them in the order they were
        // fired.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes any later connectivity check in the app see no network;
        // checks that already ran are unaffected.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static void click(Activity activity, int id) {
        // performClick() returns true only when a click listener is set, so this also fails if the
        // view has no handler.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** A dialog button: its handler runs from the main looper, after the frame the click asked for. */
    private static void press(View button) {
        assertTrue(button.performClick());
        // Runs the main-looper tasks due within the next 100 ms, which includes the dialog handler
        // that was posted after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The list is compared in order in some tests, so the order AppRun.visibleTexts adds texts
        // matters.
        AppRun.visibleTexts(view, texts);
        return texts;
    }

    /** The ad a screen started for a result closes (or is tapped) and its result goes back. */
    private static Intent closeAd(Activity home, Intent ad, int button) throws Exception {
        // The ad screen's class is looked up by name from the intent and built with that same
        // intent, so it sees the extras the home screen passed.
        Activity screen = Robolectric.buildActivity(Class.forName(ad.getComponent().getClassName()).asSubclass(Activity.class), ad).setup().get();
        click(screen, button);
        assertTrue(screen.isFinishing());
        // Hands the ad screen's result code back to the home screen as if the ad had finished. The
        // home screen then starts its destination, which next() returns.
        shadowOf(home).receiveResult(ad, shadowOf(screen).getResultCode(), null);
        return next();
    }

    @Test
    public void j1LaunchFillsAdsAndCachesThemOfflineReadsTheCache() throws Exception {
        ActivityController<FirstActivity> online = launch();
        FirstActivity home = online.get();
        // The default ads config has two top banners.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerViewAdTop)).getAdapter().getItemCount());
        assertEquals("House Ad One", AdCache.fullScreenAd.get(0).getAppName());
        // The ads config was also written to storage, which the offline half of this test reads
        // back.
        assertTrue(new String(Files.readAllBytes(StorageUtils.getAdsDataFile(home).toPath())).contains("Circle One"));
        // the version on the server is this app's: no update prompt
        assertNull(ShadowDialog.getLatestDialog());
        // the next resume shows the next circle ad
        online.pause().resume();
        // A single pause and resume moved the circle ad index from 0 to 1.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llAdView).getVisibility());
        assertEquals(1, AdManager.circleAdIndex);

        offline();
        // With no network and the in-memory cache cleared, the second launch can only get its ads
        // from the file the first launch wrote.
        AdCache.adsResponse = null;
        AdCache.fullScreenAd = null;
        FirstActivity cached = launch().get();
        assertEquals(2, AdCache.fullScreenAd.size());
        // the circle promo shows the first circle ad
        assertEquals(View.VISIBLE, cached.findViewById(R.id.llPromo).getVisibility());
        assertEquals("Circle One", ((TextView) cached.findViewById(R.id.promo_button_text)).getText().toString());
    }

    @Test
    public void j1OfflineWithoutCacheHidesTheAdAreas() throws Exception {
        // With no network and nothing cached in memory, every ad area is hidden, while More Apps
        // stays visible.
        offline();
        FirstActivity home = start().get();
        assertNull(AdCache.adsResponse);
        assertEquals(View.GONE, home.findViewById(R.id.layoutAdTop).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llAdView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llPromo).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMoreApps).getVisibility());
    }

    @Test
    public void j2NewerVersionShowsUpdateDialogOnce() throws Exception {
        // The server reports version code 2; the test expects the app to treat this as newer and
        // to flag it on the intent.
        ContentServer.replies.put("getVersionCode", "{\"version_code\": 2}");
        ActivityController<FirstActivity> home = launch();
        assertTrue(home.get().getIntent().getBooleanExtra("isUpdateAvailable", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + PKG, next().getDataString());
        home.pause().resume();
        // The latest dialog is still the same one, and it stays hidden, so the resume did not show
        // the prompt again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void j30AppHubShowsTheAppsOfTheHubAfterTheFullScreenAd() throws Exception {
        FirstActivity home = launch().get();
        click(home, R.id.btnAppHub);
        Intent ad = next();
        assertEquals(FullScreenAdBasic.class.getName(), ad.getComponent().getClassName());
        // Closing the full-screen ad sends its result back, and the home screen then opens the
        // hub.
        Intent hubIntent = closeAd(home, ad, R.id.btnClose);
        assertEquals(AppsHubActivity.class.getName(), hubIntent.getComponent().getClassName());
        AppsHubActivity hub = Robolectric.buildActivity(AppsHubActivity.class, hubIntent).setup().get();
        // The hub loads its apps in the background, so the test waits for them. Category texts are
        // compared in their exact order.
        assertTrue(AppRun.until(() -> texts(hub.findViewById(R.id.hubAppList)).contains("Hub Home")));
        assertEquals(Arrays.asList("Home", "Top", "New", "Photo"), texts(hub.findViewById(R.id.hubCategories)));
        // a tap on an app opens its store link
        ((ViewGroup) hub.findViewById(R.id.hubAppList)).getChildAt(1).performClick();
        assertEquals(STORE + "hub.home", next().getDataString());
    }

    @Test
    public void j30AppHubNeedsAdsAndNetwork() throws Exception {
        FirstActivity home = launch().get();
        // With the full-screen ads gone while online, the hub refuses with a data toast. Going
        // offline with the ads still missing gives the no-internet toast instead, so the network
        // check comes before the ads check.
        AdCache.fullScreenAd = null;
        click(home, R.id.btnAppHub);
        assertEquals("Data Not Available !", ShadowToast.getTextOfLatestToast());
        offline();
        click(home, R.id.linearAppHub);
        assertEquals(home.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void j31LinksOpenTheirStorePages() throws Exception {
        ActivityController<FirstActivity> controller = launch();
        FirstActivity home = controller.get();
        RecyclerView top = home.findViewById(R.id.recyclerViewAdTop);
        // Waits until both banners are laid out, because getChildAt(1) needs the second row to be
        // bound.
        assertTrue(AppRun.until(() -> top.getChildCount() == 2));
        top.getChildAt(1).findViewById(R.id.layoutAd).performClick();
        assertEquals(STORE + "banner.two", next().getDataString());
        // More Apps and the promo open the circle ad the promo shows
        click(home, R.id.btnMoreApps);
        assertEquals(STORE + "circle.one", next().getDataString());
        click(home, R.id.layoutPromo);
        assertEquals(STORE + "circle.one", next().getDataString());
        // the circle ad opens the ad it shows (the resume moved on to the second)
        controller.pause().resume();
        click(home, R.id.imgAd);
        assertEquals(STORE + "circle.two", next().getDataString());
        // with no circle ads More Apps opens this app's store page
        AdCache.adsResponse.getCircleAds().clear();
        click(home, R.id.llMoreApps);
        assertEquals("market://details?id=" + PKG, next().getDataString());
    }

    @Test
    public void j31AdRotationGoesOnToTheDestinationAfterEachAdKind() throws Exception {
        FirstActivity home = launch().get();
        String album = ViewAlbumActivity.class.getName();
        // 0: the AdMob interstitial is not filled
        click(home, R.id.btnMyAlbum);
        assertEquals(album, next().getComponent().getClassName());
        // 1: the in-house full-screen ad; a tap opens its app's store page
        click(home, R.id.btnMyAlbum);
        Intent ad = next();
        assertEquals(FullScreenAdBasic.class.getName(), ad.getComponent().getClassName());
        Activity adScreen = Robolectric.buildActivity(FullScreenAdBasic.class, ad).setup().get();
        assertTrue(texts(adScreen.getWindow().getDecorView()).contains("House Ad One"));
        click(adScreen, R.id.imgAppBanner);
        assertEquals("market://details?id=com.example.house.one", next().getDataString());
        shadowOf(home).receiveResult(ad, shadowOf(adScreen).getResultCode(), null);
        assertEquals(album, next().getComponent().getClassName());
        // 2: the StartApp ad is not displayed
        click(home, R.id.btnMyAlbum);
        assertEquals(album, AppRun.nextStarted().getComponent().getClassName());
        assertEquals(0, AdManager.adSourceIndex);
        // the other two full-screen layouts, in turn
        for (Class<?> layout : new Class<?>[]{FullScreenAdGradient.class, FullScreenAdRoundRect.class}) {
            click(home, R.id.btnAppHub);
            ad = next();
            assertEquals(layout.getName(), ad.getComponent().getClassName());
            assertEquals(AppsHubActivity.class.getName(), closeAd(home, ad, R.id.btnClose).getComponent().getClassName());
        }
        // Three in-house ads were shown (basic, gradient, round rect), and together they bring the
        // layout index back to 1, where freshProcess set it.
        assertEquals(1, AdManager.adScreenIndex);
    }

    @Test
    public void j32PrivacyPolicyOpensTheUrlOfTheAdsConfig() throws Exception {
        FirstActivity home = launch().get();
        click(home, R.id.text_privacy);
        Intent policy = next();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy URL comes from the server's ads config.
        assertEquals("http://media.example/privacy.html", policy.getDataString());
        AdCache.adsResponse.getPrivacyPolicies().clear();
        click(home, R.id.text_privacy);
        // An empty policy list gives its own toast. Offline, the same empty list gives the
        // no-internet toast, so the network is checked first here too.
        assertEquals("Privacy Policy Not Available Right Now", ShadowToast.getTextOfLatestToast());
        offline();
        click(home, R.id.text_privacy);
        assertEquals(home.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void j33ShareSendsTheAppsLink() throws Exception {
        FirstActivity home = launch().get();
        click(home, R.id.imgShare);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PKG));
    }

    @Test
    public void j34BackShowsTheExitDialogWithTheBackAds() throws Exception {
        FirstActivity home = launch().get();
        home.onBackPressed();
        // The exit dialog is a framework AlertDialog, while the update dialog is an appcompat one,
        // so the two casts differ.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The back ads load into the dialog in the background, so the test waits for all four
        // names.
        assertTrue(AppRun.until(() -> texts(root).containsAll(Arrays.asList("Back One", "Back Two", "Back Three", "Back Four"))));
        // a back ad opens its link
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        list.getChildAt(0).performClick();
        assertEquals(STORE + "back.one", next().getDataString());
        // Cancel keeps the app; Exit closes it
        press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // A second back press builds a new dialog, so the latest one is fetched again.
        dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void j34ScrolledExitListKeepsOneBannerInEachAdSlot() throws Exception {
        // 16 back ads: an ad slot follows every fourth, more rows than the dialog shows
        JsonObject ads = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/api/getQuckcodeAds.json")))).getAsJsonObject();
        JsonArray back = ads.getAsJsonArray("advBackDetails");
        for (int i = 0; back.size() < 16; i++) back.add(back.get(i).deepCopy());
        // The override must be in place before launch(), since the config is fetched during
        // startup.
        ContentServer.replies.put("getQuckcodeAds", ads.toString());
        launch().get().onBackPressed();
        RecyclerView list = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertTrue(AppRun.until(() -> list.getChildCount() > 0));
        // Fewer child views than items proves the list recycles rows, so scrolling rebinds old
        // views to new positions.
        assertTrue(list.getChildCount() < list.getAdapter().getItemCount());
        // The check runs before the first scroll and after each 100 px scroll. Once
        // canScrollVertically(1) is false the last page has been checked and the loop ends.
        for (boolean more = true; more; list.scrollBy(0, 100)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewGroup slot = list.getChildAt(i).findViewById(R.id.nativeView);
                // A row without an ad slot is skipped. A slot with two or more children would mean
                // a reused row got another banner added when it was rebound.
                assertTrue(slot == null || slot.getChildCount() <= 1);
            }
            more = list.canScrollVertically(1);
        }
    }
}
