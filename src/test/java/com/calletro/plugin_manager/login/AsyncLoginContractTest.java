/*
 * Checks that AsyncLoginContract forwards its callback-taking calls to the subclass's login and
 * logout, and completes a callback only when notifyEvent reports a result of the matching type.
 * LaterLogin records each call and posts its notifyEvent to the main looper. Because of that post,
 * no callback may fire until the test idles the looper.
 */
package com.calletro.plugin_manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calletro.plugin_manager.playersmanager.Playable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AsyncLoginContractTest {

    /** A login plugin answering later, as one waiting for its server would. */
    static class LaterLogin extends AsyncLoginContract {
        final List<String> calls = new ArrayList<>();

        private void answer(Context context, LoginManager.RequestType type, boolean result) {
            // Posting delays the notification until the main looper runs, which lets the test show
            // that answers wait for notifyEvent.
            new Handler(Looper.getMainLooper()).post(() -> notifyEvent(context, type, result));
        }

        @Override
        protected void login(Context context, Map userData) {
            calls.add("login " + userData.get("user"));
            answer(context, LoginManager.RequestType.LOGIN, true);
        }

        @Override
        protected void login(Context context, Playable playable, Map userData) {
            calls.add("login for item");
            answer(context, LoginManager.RequestType.LOGIN, false);
        }

        @Override
        protected void logout(Context context, Map userData) {
            calls.add("logout");
            answer(context, LoginManager.RequestType.LOGOUT, true);
        }
    }

    @Test
    public void callsReachTheSubclassAndAnswerOnceItNotifies() {
        Context context = RuntimeEnvironment.getApplication();
        LaterLogin plugin = new LaterLogin();
        List<String> answers = new ArrayList<>();

        // All four requests are made before anything runs; a login with a map reaches the map-only
        // overload, not the Playable one.
        plugin.login(context, java.util.Collections.singletonMap("user", "ann"), result -> answers.add("login " + result));
        plugin.logout(context, null, result -> answers.add("logout " + result));
        plugin.getToken(context, result -> answers.add("token " + result));
        plugin.isItemLocked(context, "item", result -> answers.add("locked " + result));
        assertEquals(0, answers.size());
        // Idling runs the posted login and logout notifications.
        ShadowLooper.idleMainLooper();

        // Only one locked answer is expected, so the first LOCKED event completes the waiting
        // isItemLocked callback and the second finds none. getToken gets no answer because no
        // token event is ever sent.
        plugin.notifyEvent(context, LoginManager.RequestType.LOCKED, true);
        plugin.notifyEvent(context, LoginManager.RequestType.LOCKED, false);
        ShadowLooper.idleMainLooper();
        assertEquals("[login ann, logout]", plugin.calls.toString());
        assertEquals("[login true, logout true, locked true]", answers.toString());
        // getUserData stays null even after a login that carried a user map.
        assertNull(plugin.getUserData());
    }
}
