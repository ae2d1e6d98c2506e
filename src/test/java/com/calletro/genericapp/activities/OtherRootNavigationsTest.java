package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.AppHost;

/**
 * The root navigations other than the side menu, each picked by the menu navigation of a data
 * variant (stubs/data-variants).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherRootNavigationsTest {

    @After
    public void reset() throws Exception {
        MainScreens.reset();
    }

    @Test
    public void twoSidedTopBarOpensTheInitialScreenAndStacksPushedOnes() throws Exception {
        AppHost.serveOverlay(new File("stubs/data-variants/two-sided"));
        GenericMainFragmentActivity activity = main();
        assertEquals("home", screen(activity));
        assertFalse(activity.getContentConfigurator().hasToggleableMenu());

        tapButton(activity, 0);
        tapButton(activity, 1);
        assertEquals("settings", screen(activity));
        back(activity);
        assertEquals("search", screen(activity));
        back(activity);
        assertEquals("home", screen(activity));
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
