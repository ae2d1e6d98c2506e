/*
 * Tests the advertisement plugin built on the SOM configuration. The configuration is fetched
 * during launch, and the main screen's banner and interstitials are built from it. main(),
 * banner() and adEvents() are public static because ScreenAdsTest reuses them. After each test,
 * reset() clears the static AdCacheManager maps, the advertising-id client and the served content,
 * so no state carries over. Results come from three places: the PublisherAdView in the banner
 * container, analytics log lines tagged AnalyticsAgentUtil, and the requests recorded by the
 * content server.
 */
package com.calletro.somdfpplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugins.advertisement.AdCacheManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.flags.impl.SharedPreferencesFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import contentserver.ContentServer;
import host.AppHost;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class SomDfpPluginTest {

    /**
     * The served plugin configuration, which names the SOM configuration file;
     * aMissingConfiguration… rewrites that reference.
     */
    private static final String PLUGINS = "plugins/calletro-demo/1.0/plugin_configurations.json";

    @After
    public void reset() throws Exception {
        AppHost.destroyActivities();
        AdCacheManager.setScreenBanners(new HashMap<>());
        AdCacheManager.setScreenInterstitials(new HashMap<>());
        AdvertisingIdClient.reset();
        AppHost.serveFrom(ContentServer.DEFAULT_ROOT);
    }

    /** Launches the app until it asks for its main screen. */
    public static void launch() throws Exception {
        AppHost.launch(null);
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
    }

    /** Launches the app and follows it to its main screen, once its banner has loaded. */
    public static GenericBaseFragmentActivity main() throws Exception {
        launch();
        GenericBaseFragmentActivity main = (GenericBaseFragmentActivity) AppHost.followStartedActivity();
        // Returns only once the container holds an ad view, so callers can use banner(main)
        // without a null check.
        assertTrue(AppHost.settle(() -> banner(main) != null));
        return main;
    }

    /** The DFP view in the activity's banner container, or null. */
    public static PublisherAdView banner(Activity activity) {
        // The ad view sits two levels down: the container's first child is the slot, and the
        // slot's first child is the PublisherAdView. The result is null when either level is
        // empty.
        ViewGroup container = activity.findViewById(R.id.banner);
        View slot = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        return slot instanceof ViewGroup && ((ViewGroup) slot).getChildCount() > 0 ? (PublisherAdView) ((ViewGroup) slot).getChildAt(0) : null;
    }

    private static SomConfigRepository config() {
        // The cast holds only while the running advertisement plugin is a SomDfpPlugin.
        SomDfpPlugin plugin = (SomDfpPlugin) PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.ADVERTISEMENT).getInstance();
        return plugin.getSomRepository().getSomConfigRepository();
    }

    /** The ad analytics events logged so far, such as "Ad: Impressed {…}". */
    public static List<String> adEvents() {
        // Keeps only messages that start with "Ad: " and drops other analytics lines under the
        // same tag.
        return ShadowLog.getLogsForTag("AnalyticsAgentUtil").stream().map(l -> l.msg).filter(m -> m.startsWith("Ad: ")).collect(Collectors.toList());
    }

    @Test
    public void theConfigurationIsFetchedBeforeTheMainScreenAndGivesTheAdUnitsAndTargeting() throws Exception {
        launch();
        SomConfigRepository config = config();
        // The page's unit for the content type, the page's default, then the default page's.
        assertEquals("/5555/calletro/home/videos", config.getDisplayAd("home&videos"));
        assertEquals("/5555/calletro/home", config.getDisplayAd("home&live"));
        // A key with no content-type part goes straight to the page's default unit.
        assertEquals("/5555/calletro/home", config.getDisplayAd("home"));
        assertEquals("/5555/calletro/default/news", config.getDisplayAd("sport&news"));
        assertEquals(Arrays.asList(new Pair<>("pos", "bottom"), new Pair<>("tile", "1")), config.getTarget("banner"));
        assertEquals(Arrays.asList("alcohol", "gambling"), config.getExclusions());
        // Two shows per 600000 ms interval; anInterstitialShowsWhileTheCapAllowsIt runs into this
        // cap.
        assertEquals(2, (int) config.getInterstitialRepeatVisualizations());
        assertEquals(600000, (int) config.getInterstitialRepeatInterval());
        assertEquals("sports", config.getNuggAdConfig("home&videos").getContent());
        assertEquals("news", config.getNuggAdConfig("sport").getContent());
        assertEquals(Arrays.asList(new Pair<>("nuggad", "fallback")), config.getNuggAdFallback());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void aTabletTakesTheTabletConfiguration() throws Exception {
        launch();
        assertEquals("/5555/calletro_tablet/home/videos", config().getDisplayAd("home&videos"));
    }

    @Test
    public void aMissingConfigurationLeavesTheLaunchGoingWithoutAds() throws Exception {
        // Points the plugin configuration at som/missing.json instead. The launch still reaches
        // the main screen, with a null configuration and no banner.
        AppHost.serveChanged(PLUGINS, "som/config_phone.json", "som/missing.json");
        launch();
        assertNull(config());
        GenericBaseFragmentActivity main = (GenericBaseFragmentActivity) AppHost.followStartedActivity();
        // There is no condition to wait for, so the full second passes before the check that no
        // banner appeared.
        AppHost.settle(() -> false, 1000);
        assertNull(banner(main));
    }

    @Test
    public void theBannerRequestCarriesTheSomTargetingAndTheNuggAdPrediction() throws Exception {
        GenericBaseFragmentActivity main = main();
        PublisherAdView banner = banner(main);
        assertEquals("/5555/calletro/home/videos", banner.getAdUnitId());
        assertEquals(AdSize.BANNER, banner.getAdSize());
        PublisherAdRequest request = banner.getLastAdRequest();
        Bundle targeting = request.getCustomTargeting();
        assertEquals("bottom", targeting.getString("pos"));
        // With tracking on, uuid carries the advertising id and npa is "0", so the request is
        // personalised.
        assertEquals(AdvertisingIdClient.DEFAULT_ADVERTISING_ID, targeting.getString("uuid"));
        assertEquals("sports,tech", targeting.getString("nuggad_segments"));
        // The fallback key is left out when a prediction is present.
        assertNull(targeting.getString("nuggad"));
        assertEquals("0", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals(Arrays.asList("alcohol", "gambling"), Arrays.asList(request.getCategoryExclusions().toArray()));
        // nugg.ad was asked with the SOM configuration's ids and the page's content and style.
        assertTrue(AppHost.server().getRequests().stream().anyMatch(r -> String.valueOf(r.getRequestURI())
                .equals("/nuggad/rc?nuggn=1&nuggsid=calletro-demo&nuggtg=sports,app&tok=" + AdvertisingIdClient.DEFAULT_ADVERTISING_ID)));

        // A refreshed banner moves into the slot that the screen shows now.
        banner.getAdListener().onAdLoaded();
        assertSame(banner, banner(main));
    }

    @Test
    public void withoutNuggAdTrackingTheRequestIsNonPersonalisedWithTheFallbackTargeting() throws Exception {
        // Set before launch: with nuggad tracking off, the request carries the fallback targeting,
        // uuid "0" and npa "1".
        SharedPreferencesFactory.getSharedPreferences(AppHost.app()).edit().putBoolean("track_nuggad", false).commit();
        Bundle targeting = banner(main()).getLastAdRequest().getCustomTargeting();
        assertEquals("fallback", targeting.getString("nuggad"));
        assertEquals("0", targeting.getString("uuid"));
        assertEquals("1", banner(AppHost.current()).getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void aFailedBannerShowsTheErrorLayoutWithItsTextInDebugMode() throws Exception {
        GenericBaseFragmentActivity main = main();
        // Fails the load through the view's own listener, as the ads library would.
        banner(main).getAdListener().onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
        TextView message = main.findViewById(R.id.error_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().toString().contains("Advert id: /5555/calletro/home/videos"));
        assertTrue(message.getText().toString().endsWith("Error: No fill"));
        assertTrue(adEvents().stream().anyMatch(e -> e.startsWith("Ad: Failed")));
    }

    @Test
    public void anInterstitialShowsWhileTheCapAllowsIt() throws Exception {
        GenericBaseFragmentActivity main = main();
        // Three requests against a cap of two, with 500 ms each to load and show; only two
        // impressions are logged.
        for (int i = 0; i < 3; i++) {
            main.initInterstitial("home");
            AppHost.settle(() -> false, 500);
        }
        assertEquals(2, adEvents().stream().filter(e -> e.startsWith("Ad: Impressed")).count());
        // Once the interval has passed since the last show, the count starts again.
        long shown = PreferenceManager.getDefaultSharedPreferences(main).getLong("SOM Plugin - Interstitial Stored Date", 0);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putLong("SOM Plugin - Interstitial Stored Date", shown - 600001).commit();
        for (int i = 0; i < 3; i++) {
            main.initInterstitial("home");
            AppHost.settle(() -> false, 500);
        }
        assertEquals(4, adEvents().stream().filter(e -> e.startsWith("Ad: Impressed")).count());
        // Requests over the cap log no failure event.
        assertFalse(adEvents().stream().anyMatch(e -> e.startsWith("Ad: Failed")));
    }
}
