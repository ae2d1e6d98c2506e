package com.calletro.genericchromecast;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.e;
import android.arch.lifecycle.m;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.mediarouter.R;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;

import com.calletro.player.CastPlayer;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.util.OSUtil;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.b;
import com.google.android.gms.cast.framework.c;
import com.google.android.gms.cast.framework.d;
import com.google.android.gms.cast.framework.j;
import com.google.android.gms.cast.framework.l;
import com.google.android.gms.common.images.WebImage;

import io.reactivex.g;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

/**
 * Cast plugin. It follows the host lifecycle to attach and detach listeners, follows cast state
 * for button visibility, and publishes session states through stateSubject.
 */
public class CastManager implements e, CastPlugin,  com.google.android.gms.cast.framework.e {


    private c castContext;

    private l<d> sessionListener;

    private static final String TAG = CastManager.class.getName();

    private Context context;

    protected MediaRouteButton castButton;

    /**
     * A PublishSubject delivers only states emitted after subscribing, so a late observer misses
     * earlier ones.
     */
    private PublishSubject<StateType> stateSubject = PublishSubject.d();

    public Map<String, String> pluginConfig;

    @Override
    public void setPluginConfig(Map<String, String> pluginConfig) {
        this.pluginConfig = pluginConfig;
    }


    /**
     * Each single-letter override only forwards to the named handler beside it; the named handlers
     * hold the behaviour.
     */
    private class CastSessionListener implements l {

        Context context;
        Map<String, Object> castParams;

        boolean isPlayer;

        public CastSessionListener(Context context, final Map<String, Object> params) {

            this.context = context;
            // True only when params maps "isPlayer" to true. A null map or a missing key gives
            // false.
            isPlayer = params != null && params.containsKey("isPlayer") && (boolean) params.get("isPlayer");
            castParams = params;
        }

        @Override
        public void a(j j) {
            onSessionEnding((d) j);
        }

        @Override
        public void d(j j, int i) {
            onSessionStartFailed((d) j, i);
        }

        @Override
        public void b(j j) {
            onSessionStarting((d) j);
        }

        @Override
        public void b(j j, String s) {
            onSessionStarted((d) j, s);
        }

        @Override
        public void c(j j, int i) {
            onSessionEnded((d) j, i);
        }

        @Override
        public void b(j j, int i) {
            onSessionResumeFailed((d) j, i);
        }

        @Override
        public void a(j j, boolean b) {
            onSessionResumed((d) j, b);
        }

        @Override
        public void a(j j, int i) {
            onSessionSuspended((d) j, i);
        }

        @Override
        public void a(j j, String s) {
            onSessionEndedWithMessage((d) j, s);
        }

        public void onSessionStarting(d session) {

            stateSubject.a_(StateType.CONNECTING);
        }

        public void onSessionStartFailed(d session, int error) {
            stateSubject.a_(StateType.FAILED);
        }

        /**
         * When started from a player with a connected session, playback moves to the cast device
         * and the local player is closed. The context must then be a CastPlayer.
         */
        public void onSessionStarted(d session, String sessionId) {
            stateSubject.a_(StateType.CONNECTED);

            if (isPlayer && shouldPlayWithCast()) {

                startCasting(castParams);
                ((CastPlayer) context).finishPlayer();
            }

        }

        public void onSessionResumed(d session, boolean wasSuspended) {
        }

        public void onSessionResumeFailed(d session, int error) {
            stateSubject.a_(StateType.FAILED);
        }

        public void onSessionEnding(d session) {
            stateSubject.a_(StateType.ENDING);
        }

        public void onSessionEnded(d session, int error) {
            stateSubject.a_(StateType.ENDED);
        }

        public void onSessionEndedWithMessage(d session, String message) {

        }

        public void onSessionSuspended(d session, int reason) {
        }

    }

    @SuppressWarnings("unchecked")
    private MediaMetadata buildMetadata(final Map<String, Object> params) {

        MediaMetadata mediaMetadata = new MediaMetadata(0);

        String title = (String) params.get("title");
        String subtitle = (String) params.get("description");

        mediaMetadata.a("com.google.android.gms.cast.metadata.TITLE", title);
        mediaMetadata.a("com.google.android.gms.cast.metadata.SUBTITLE", subtitle);

        mediaMetadata.a(new WebImage(Uri.parse(String.valueOf(getConfigValue("chromecast_poster")))));
        return mediaMetadata;

    }


    /**
     * Null when no config is set or the key is missing.
     */
    private String getConfigValue(String key) {
        return pluginConfig != null && pluginConfig.containsKey(key) ? pluginConfig.get(key) : null;
    }

    @Override
    public void addCastStateObserver(g<StateType> g) {
        stateSubject.a(g);
    }

    @Override
    public String getReceiverAppId() {

        // Null unless chromecast_app_id is set and Play Services are available. Callers treat null
        // as casting being off.
        String receiverAppId = getConfigValue("chromecast_app_id");
        return CastUtils.isNotEmpty(receiverAppId) && CastUtils.isPlayServicesAvailable() ? receiverAppId : null;
    }

    @Override
    public void initCastButton(MediaRouteButton castButton, Integer color) {

        this.castButton = castButton;
        // A null color, or 0 (fully transparent), leaves the default icon untouched.
        if (null != color && color != 0) {
            // The drawable comes from the MediaRouter theme, so the tinted icon is the same one
            // the button would show by default.
            Context wrapper = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);

            final TypedArray a = wrapper.obtainStyledAttributes(
                    null, R.styleable.MediaRouteButton,
                    R.attr.mediaRouteButtonStyle, 0);

            Drawable buttonDrawable =
                    a.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);

            // A TypedArray must be recycled once its values have been read.
            a.recycle();

            android.support.v4.graphics.drawable.a_2.a(buttonDrawable, color);

            this.castButton.setRemoteIndicatorDrawable(buttonDrawable);
        }

        // Needs init to have run, since context and castContext are set there.
        b.a(context, this.castButton);
        // Sets the starting visibility from the current cast state, so the button stays hidden
        // until devices show up.
        setButtonVisibility(castContext.e());

    }

    @Override
    public void init(Context context, Lifecycle lifecycle, Map<String, Object> params) {

        this.context = context;

        castContext = c.a(context.getApplicationContext());

        sessionListener = new CastSessionListener(context, params);

        lifecycle.a(this);
    }

    @Override
    public void onCastStateChanged(int newState) {
        setButtonVisibility(newState);
    }

    /**
     * Does nothing without a button. State 1 hides it; any other state shows it.
     */
    private void setButtonVisibility(int state) {
        if (null == castButton) {
            return;
        }

        // State 1: no cast devices available
        if (state == 1) {
            castButton.setVisibility(View.GONE);
        } else {
            castButton.setVisibility(View.VISIBLE);
        }
    }

    private void openExpandedControls() {
        Intent intent = new Intent(context, ExpandedControlsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startCasting(final Map<String, Object> params) {

        final com.google.android.gms.cast.framework.media.e remoteMediaClient = castContext.c().b().a();


        com.google.android.gms.cast.framework.media.e.b callback = new com.google.android.gms.cast.framework.media.e.b() {
            // Opens the expanded controls on the first a() callback, then unregisters itself, so
            // this fires once per cast.
            @Override
            public void a() {
                openExpandedControls();
                remoteMediaClient.b(this);
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void e() {

            }

            @Override
            public void f() {

            }
        };

        remoteMediaClient.a(callback);

        // If the receiver already plays this URL, the media is not reloaded; only the controls are
        // opened.
        MediaQueueItem mediaQueueItem = remoteMediaClient.s();

        if (null != mediaQueueItem) {
            MediaInfo mediaInfo = mediaQueueItem.a();
            String currentUrl = mediaInfo.a();

            if (currentUrl.equals(params.get("ContentVideoURL"))) {
                openExpandedControls();
                return;
            }

        }

        MediaInfo mediaInfo = getMediaInfo(params);

        if (null != mediaInfo) {
            // Autoplays from "currentPosition", which must be a boxed Long for the cast to long to
            // succeed.
            remoteMediaClient.a(mediaInfo, true, (long) params.get("currentPosition"));
        } else {
            Log.d(TAG, "Skip casting, content URL cannot be empty");
        }
    }

    @Override
    public boolean shouldPlayWithCast() {
        d session = castContext.c().b();
        return session != null && session.f();
    }


    /**
     * Requires "videoDuration" as Integer and "isLive" as Boolean; a missing value fails on
     * unboxing. Returns null when the URL is empty.
     */
    @SuppressWarnings("unchecked")
    public MediaInfo getMediaInfo(final Map<String, Object> params) {


        int duration = (Integer) params.get("videoDuration");
        boolean isLive = (Boolean) params.get("isLive");

        String contentVideoURL = (String) params.get("ContentVideoURL");

        // Stream type: 2 for live, 1 for buffered
        int streamType = isLive ? 2 : 1;


        if (CastUtils.isEmpty(contentVideoURL)) {
            return null;
        }

        MediaInfo.a_2 builder = new MediaInfo.a_2(contentVideoURL)
                .a(streamType)
                .a("video/mp4")
                .a(buildMetadata(params))
                .a((long) duration);

        return builder.a();
    }

    public int getMiniControllerFragment() {
        return OSUtil.getResourceId("castMiniController");
    }


    /**
     * Listeners are removed on pause and re-added on resume, so callbacks arrive only while the
     * host is resumed.
     */
    @m(a = Lifecycle.Event.ON_PAUSE)
    void pause() {
        castContext.b(this);
        castContext.c().b(sessionListener, d.class);
    }

    @m(a = Lifecycle.Event.ON_RESUME)
    void resume() {
        castContext.a(this);
        castContext.c().a(sessionListener, d.class);
    }

}
