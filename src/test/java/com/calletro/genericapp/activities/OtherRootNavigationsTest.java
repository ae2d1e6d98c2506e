package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.Row;

import com.calletro.genericapp.R;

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

    @Test
    public void tvBrowseRowsShowOneRowPerItemAndTheChosenRowsScreen() throws Exception {
        AppHost.serveOverlay(new File("stubs/data-variants/tv"));
        GenericMainFragmentActivity activity = main();
        BrowseFragment rows = (BrowseFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(3, rows.getAdapter().size());
        assertEquals("News", ((Row) rows.getAdapter().get(1)).getHeaderItem().getName());

        tap(activity, "News");
        assertEquals("news", rows.getMainFragment().getArguments().getString("ui_builder_screen_id"));
    }
}
