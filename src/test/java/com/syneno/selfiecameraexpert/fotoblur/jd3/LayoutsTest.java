/*
 * Inflates each file in src/main/res/layout through its R.layout id under the app theme. Any
 * layout whose view classes or references fail to resolve breaks the test.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates with the app's theme: its view classes and references resolve. */
    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);
        // The path is relative, so the test must run from the module directory. If the directory
        // is missing, list returns null and the length check throws.
        String[] layouts = new File("src/main/res/layout").list();
        assertTrue(layouts.length > 36);
        for (String file : layouts) {
            String name = file.replace(".xml", "");
            try {
                // The parent only supplies layout params, since attachToRoot is false. A file with
                // no matching R.layout field throws NoSuchFieldException, which the method lets
                // escape.
                assertNotNull(LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null), parent, false));
            } catch (RuntimeException e) {
                // Inflation errors are rethrown with the name of the layout that failed.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
