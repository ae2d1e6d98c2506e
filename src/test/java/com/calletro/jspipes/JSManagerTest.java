/*
 * Tests the JavaScript bridge that the app launch sets up by evaluating scripts in the JSContext
 * that JSManager holds. Each test launches the app again and waits until the first activity start
 * is queued before reading the context. The three tests cover atom feeds fetched through
 * AtomFeedRepository, LocalStorage values shared both ways, and XMLHttpRequests sent from script
 * to a MockWebServer, checked on both the script and the server side.
 */
package com.calletro.jspipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.components.data.AtomFeedRepository;
import com.calletro.storage.LocalStorage;
import com.calletro.util.exception.APException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.liquidplayer.javascript.JSContext;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The JavaScript pipes, as the launch loads them.
 */
@RunWith(RobolectricTestRunner.class)
public class JSManagerTest {

    private JSContext js;

    @Before
    public void launch() throws Exception {
        AppHost.launch(null);
        // settle keeps running the app until the condition holds, so the context is read only
        // after the launch has queued its first activity.
        AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        js = JSManager.getInstance().getJSContext();
    }

    @Test
    public void atomFeedComesThroughTheBundlesProvider() throws Exception {
        List<Object> results = new ArrayList<>();
        // Success and error both land in the same list, so the test waits for two results of
        // either kind and then picks them out by type.
        new AtomFeedRepository("http://127.0.0.1:8765/feeds/demo.json").fetchData().subscribe(results::add, results::add);
        new AtomFeedRepository("http://127.0.0.1:8765/feeds/missing.json").fetchData().subscribe(results::add, results::add);
        assertTrue(AppHost.settle(() -> results.size() == 2));

        APAtomFeed feed = (APAtomFeed) results.stream().filter(r -> r instanceof APAtomFeed).findFirst().get();
        assertEquals("Demo feed", feed.getTitle());
        assertEquals("Second clip", feed.getEntries().get(1).getTitle());
        APException.APConnectionException error = (APException.APConnectionException) results.stream()
                .filter(r -> r instanceof APException.APConnectionException).findFirst().get();
        // A missing feed arrives as an APConnectionException that carries the server's 404 status.
        assertEquals(404, error.getErrorCode());
    }

    @Test
    public void localStorageIsSharedWithJavaScript() {
        // The third argument names a storage namespace; an empty one stores the item where the
        // two-argument call does, as the read of unit below shows.
        js.evaluateScript("setLocalItem('city', 'Lyon', 'trip'); setLocalItem('lang', 'fr'); setLocalItem('unit', 'km', '')");
        assertEquals("Lyon", LocalStorage.INSTANCE.get("city", "trip"));
        assertEquals("fr", LocalStorage.INSTANCE.get("lang"));
        assertEquals("km", LocalStorage.INSTANCE.get("unit"));

        LocalStorage.INSTANCE.set("token", "t-1");
        // A value set from Java is visible to script at once, and a namespaced item is read back
        // only when the same namespace is passed.
        assertEquals("t-1", js.evaluateScript("getLocalItem('token')").toString());
        assertEquals("Lyon", js.evaluateScript("getLocalItem('city', 'trip')").toString());
    }

    @Test
    public void xmlHttpRequestGoesThroughTheGeneralClient() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setBody("form"));
        server.enqueue(new MockResponse().setBody("raw"));
        server.enqueue(new MockResponse().setResponseCode(503));
        server.start();
        String url = server.url("/x").toString();
        // The script's request helper pushes status and text once readyState reaches 4, and pushes
        // an error entry from onerror, so each call adds one or two entries to results.
        js.evaluateScript("var results = [];\n"
                + "function request(method, type, body) {\n"
                + "  var r = new XMLHttpRequest(); r.open(method, '" + url + "');\n"
                + "  if (type) r.setRequestHeader('Content-Type', type);\n"
                + "  r.onreadystatechange = function() { if (r.readyState === 4) results.push(r.status + ':' + r.responseText); };\n"
                + "  r.onerror = function() { results.push('error ' + r.status); };\n"
                + "  r.send(body); }\n"
                + "request('GET'); ");
        assertTrue(AppHost.settle(() -> js.evaluateScript("results.length").toNumber() == 1));
        js.evaluateScript("request('POST', 'application/x-www-form-urlencoded', 'name=Ann+Lee&age=7')");
        assertTrue(AppHost.settle(() -> js.evaluateScript("results.length").toNumber() == 2));
        js.evaluateScript("request('POST', 'application/json', '{\"a\":1}')");
        assertTrue(AppHost.settle(() -> js.evaluateScript("results.length").toNumber() == 3));
        js.evaluateScript("request('GET')");
        // The 503 response fires both handlers, so this one request takes the array from three
        // entries to five.
        assertTrue(AppHost.settle(() -> js.evaluateScript("results.length").toNumber() == 5));

        assertEquals("200:got,200:form,200:raw,503:,error 503", js.evaluateScript("results.join()").toString());
        assertEquals("GET", server.takeRequest().getMethod());
        RecordedRequest form = server.takeRequest();
        // The form body is re-encoded on its way out, with the plus sign sent as %20.
        assertEquals("name=Ann%20Lee&age=7", form.getBody().readUtf8());
        // A JSON body passes through unchanged.
        assertEquals("{\"a\":1}", server.takeRequest().getBody().readUtf8());
        server.shutdown();
    }
}
