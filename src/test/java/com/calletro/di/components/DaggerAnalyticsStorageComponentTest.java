/*
 * Verifies, through a real launch, the dependency graph the Application builds. The first test
 * inspects the recorded server requests to see how each was signed. The second reads injected
 * fields by reflection, to check that separately created objects share one analytics storage
 * instance. The third calls the loader's static query builder directly, once unsigned and once
 * signed. Each test launches first, so the app's component is in place before anything is checked.
 */
package com.calletro.di.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.loader.json.APLoader;
import com.calletro.util.facebooksdk.loader.APFeedRequest;
import com.calletro.util.instagram.SocialRepository;
import com.calletro.util.server.RequestSigner;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import host.AppHost;

/**
 * The app's component, as the Application builds it and the launch uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class DaggerAnalyticsStorageComponentTest {

    @Test
    public void theLaunchGoesThroughTheNetworkGraph() throws Exception {
        AppHost.launch(null);
        // Waits for the launch to hand over, so its requests are recorded.
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));

        // Localization goes through the signing client; the account's query is signed by the loader.
        HttpExchange localization = AppHost.server().getRequests().stream()
                .filter(r -> r.getRequestURI().getPath().startsWith("/localizations/")).findFirst().get();
        // HMAC-SHA256 of http://127.0.0.1:8765/localizations/calletro-demo/1.0/localization.json under the key calletro-demo-key.
        assertEquals("3174afd24b73561997295750631edd44a0426dee4a64fd44fb61faff1c695787",
                localization.getRequestHeaders().getFirst(RequestSigner.SIGNATURE_HEADER));
        HttpExchange account = AppHost.server().getRequests().stream()
                .filter(r -> r.getRequestURI().getPath().startsWith("/accounts/")).findFirst().get();
        // The account request carries no signature header, only a signature query parameter, which
        // tells the two signing paths apart.
        assertNull(account.getRequestHeaders().getFirst(RequestSigner.SIGNATURE_HEADER));
        assertTrue(account.getRequestURI().getQuery().contains("signature="));
        // An http folder in the cache dir shows the launch created the client's disk cache.
        assertTrue(new File(AppHost.app().getCacheDir(), "http").isDirectory());
    }

    @Test
    public void membersAreInjectedThroughTheAppsComponent() throws Exception {
        Activity intro = AppHost.launch(null);
        // Injection has filled the intro's field by the time launch returns.
        assertNotNull(((AppIntroActivity) intro).analyticsStorage);
        // assertSame requires the same instance, not just an equal one, in every object built
        // through the component.
        assertSame(((AppIntroActivity) intro).analyticsStorage, field(new APFeedRequest(), "analyticsStorage"));
        assertNotNull(field(new SocialRepository(), "socialAPIService"));
        assertSame(((AppIntroActivity) intro).analyticsStorage, field(new AnalyticsAgentUtil(), "analyticsStorage"));
    }

    /** The injected fields are package-private, as member injection writes them. */
    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the target's own class, so a field inherited from a
        // superclass would throw NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void loadersPrepareSignedAndUnsignedQueries() throws Exception {
        AppHost.launch(null);
        // The loader is only passed along to prepareQueryURL; its constructor argument is null.
        APLoader loader = new APAccountLoader(null);
        // The unsigned form encodes the space in "a b" as %20, giving q=a%20b.
        String unsigned = APLoader.prepareQueryURL("t", "http://h/p", Collections.singletonMap("q", "a b"), loader);
        // Passing true appends a signature parameter after the query.
        String signed = APLoader.prepareQueryURL("t", "http://h/p", Collections.singletonMap("q", "a"), true, loader);
        assertEquals("http://h/p?q=a%20b", unsigned);
        // HMAC-SHA256 of http://h/p?q=a under the key calletro-demo-key.
        assertEquals("http://h/p?q=a&signature=c25cc171ba2d1bac96295f62d6a0d59024e3167137126997437ecc480d1145e5", signed);
    }
}
