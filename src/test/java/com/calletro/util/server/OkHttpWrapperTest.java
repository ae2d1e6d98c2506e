/*
 * Checks OkHttpWrapper against a local MockWebServer that is started before each test and shut
 * down after it, with the URL of its path /r kept in url. The first test queues eight canned
 * responses, makes one call of each kind in that order, then reads the recorded requests back in
 * the same order to check the header, the form encoding, the JSON content type and the methods.
 * The second test checks that an error status surfaces as APConnectionException carrying that
 * status. MockWebServer answers strictly in the order responses were queued, so reordering the
 * calls or the enqueues shifts every expected body.
 */
package com.calletro.util.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calletro.util.exception.APException.APConnectionException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class OkHttpWrapperTest {

    private final MockWebServer server = new MockWebServer();
    private final OkHttpWrapper client = new OkHttpWrapper();
    private String url;

    @Before
    public void start() throws Exception {
        server.start();
        url = server.url("/r").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendsEachMethodWithItsBody() throws Exception {
        // Seven bodies for the seven calls made before headerRequest; the test expects each
        // doDelete to turn its body, "true" or "false", into its boolean result.
        for (String body : new String[]{"a", "b", "c", "d", "e", "true", "false"}) {
            server.enqueue(new MockResponse().setBody(body));
        }
        server.enqueue(new MockResponse().addHeader("X-Version", "7"));
        // Mutable copies of one-entry maps; the space in "x y" lets the check on the second
        // recorded request show that the form is encoded with %20, not +.
        Map<String, String> form = new HashMap<>(Collections.singletonMap("q", "x y"));
        Map<String, String> headers = new HashMap<>(Collections.singletonMap("X-App", "calletro"));

        assertEquals("a", client.doGet(url, headers));
        assertEquals("b", client.doPost(url, form, headers));
        assertEquals("c", client.doPost(url, "{\"k\":1}", headers));
        assertEquals("d", client.doPut(url, form, headers));
        assertEquals("e", client.doPatch(url, "{}", headers));
        assertTrue(client.doDelete(url, form, headers));
        assertFalse(client.doDelete(url, form, headers));
        assertEquals("7", client.headerRequest(url, headers).get("X-Version"));

        // The takes pair with the calls in arrival order: GET, form POST, JSON POST, PUT, PATCH
        // and the first DELETE; the second DELETE and the headerRequest are left unread.
        RecordedRequest get = server.takeRequest();
        assertEquals("calletro", get.getHeader("X-App"));
        assertEquals("q=x%20y", server.takeRequest().getBody().readUtf8());
        RecordedRequest json = server.takeRequest();
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("PUT", server.takeRequest().getMethod());
        assertEquals("PATCH", server.takeRequest().getMethod());
        assertEquals("DELETE", server.takeRequest().getMethod());
    }

    @Test
    public void anErrorStatusIsRaisedWithItsCode() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(500));
        try {
            // Null headers must be accepted, and the 404 must come back as the exception's error
            // code rather than as a returned body.
            client.doGet(url, null);
            fail();
        } catch (APConnectionException e) {
            assertEquals(404, e.getErrorCode());
        }
        try {
            // headerRequest must also raise on an error status, here 500, instead of returning the
            // response headers.
            client.headerRequest(url, null);
            fail();
        } catch (APConnectionException e) {
            assertEquals(500, e.getErrorCode());
        }
    }
}
