/*
 * Checks how screens choose their ad units: where a main screen's banner comes from, and an ad
 * fragment's interstitial that shows only once. Both tests start from SomDfpPluginTest.main(),
 * which launches the app and waits for the banner. They read the results through that class's
 * banner and adEvents helpers. AdCacheManager keeps per-screen banner and interstitial ids in
 * static maps, so reset() empties them and destroys the activities after each test; otherwise one
 * test's ids would leak into the next.
 */
package com.calletro.plugins.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.screen.view.AdFragment;
import com.calletro.somdfpplugin.SomDfpPluginTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    @After
    public void reset() {
        AppHost.destroyActivities();
        AdCacheManager.setScreenBanners(new HashMap<>());
        AdCacheManager.setScreenInterstitials(new HashMap<>());
    }

    /**
     * Counts every "Ad: Impressed" analytics line logged so far in this test, so the count is
     * cumulative, not per call.
     */
    private static long impressions() {
        return SomDfpPluginTest.adEvents().stream().filter(e -> e.startsWith("Ad: Impressed")).count();
    }

    @Test
    public void aScreensBannerShowsInTheBannerContainerByPriority() throws Exception {
        // The account's unit for every screen, at the app's own priority.
        GenericBaseFragmentActivity main = SomDfpPluginTest.main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
        assertEquals("/5555/calletro/home/videos", SomDfpPluginTest.banner(main).getAdUnitId());

        // A DSP unit does not replace it; a UI-builder unit does.
        AdCacheManager.setBannerId(AdCacheManager.Priority.DSP, main, "home&live");
        // Runs the screen's data-loaded path again, so the banner id just set is applied.
        main.onGenericSetDataLoaded(null);
        // The condition never holds, so this only waits out the 500 ms budget before the unit is
        // read.
        AppHost.settle(() -> false, 500);
        assertEquals("/5555/calletro/home/videos", SomDfpPluginTest.banner(main).getAdUnitId());
        AdCacheManager.setBannerId(AdCacheManager.Priority.UIBuilder, main, "sport&news");
        main.onGenericSetDataLoaded(null);
        AppHost.settle(() -> false, 500);
        // There is no sport page unit, so "sport&news" falls back to the default page's news unit.
        assertEquals("/5555/calletro/default/news", SomDfpPluginTest.banner(main).getAdUnitId());

        // Without an ad plugin the banner goes.
        PluginManager.getInstance().setRemotePluginConfiguration("[]");
        main.onGenericSetDataLoaded(null);
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void anAdFragmentsInterstitialShowsOnce() throws Exception {
        GenericBaseFragmentActivity main = SomDfpPluginTest.main();
        AdFragment fragment = new AdFragment();
        main.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        AdCacheManager.setInterstitialId(AdCacheManager.Priority.UIBuilder, fragment, "home", true);

        // As the fragment's view is created: the interstitial loads, shows, and is remembered.
        fragment.getPresenter().initInterstitial(AdCacheManager.getInterstitialId(fragment));
        // Waits for the first impression, then checks that there was exactly one.
        AppHost.settle(() -> impressions() > 0);
        assertEquals(1, impressions());
        // The id is cleared once shown, so a later getInterstitialId for this fragment gives null
        // and nothing shows again.
        assertNull(AdCacheManager.getInterstitialId(fragment));
    }
}
