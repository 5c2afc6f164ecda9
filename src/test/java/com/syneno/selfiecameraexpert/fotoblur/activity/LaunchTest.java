package com.syneno.selfiecameraexpert.fotoblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.sticker.util.AdCache;

import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/**
 * The app as its users start it: the launcher, then the home screen with the ads config from the
 * server. Run alone (see README) it prints the home screen's texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void pauseFrames() {
        // the home screen's ping-pong animation would otherwise run frames without end
        AppRun.pauseFrames();
    }

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        Splash2 splash = Robolectric.buildActivity(Splash2.class).setup().get();
        Intent next = AppRun.nextStarted();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FirstActivity home = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        for (int id : new int[]{R.id.btnPhotoEditor, R.id.btnMyAlbum, R.id.btnAppHub, R.id.btnMoreApps}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // the ads config from the server fills the top ads row
        assertTrue(AppRun.until(() -> AdCache.adsResponse != null && home.findViewById(R.id.recyclerViewAdTop).isShown()));
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(home.getWindow().getDecorView(), texts);
        System.out.println("HOME SCREEN TEXTS: " + texts);
        AppRun.screenshot(home, "target/home.png");
    }
}
