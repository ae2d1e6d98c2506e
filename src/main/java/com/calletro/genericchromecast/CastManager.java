/*
 * Implements the cast plugin on the Google Cast framework. init stores the context and the shared
 * CastContext, builds a session listener from the caller's params and registers this object with
 * the lifecycle. On resume and pause it then adds and removes both the cast-state listener and the
 * session listener. Session events are pushed as StateType values into a subject, which observers
 * join through addCastStateObserver. When the listener was built for a player and a session
 * connects, it loads the player's media on the receiver and finishes the player. init must run
 * before initCastButton, startCasting and shouldPlayWithCast, because all three read castContext.
 */
package com.calletro.genericchromecast;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.DrawableCompat;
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
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

public class CastManager implements LifecycleObserver, CastPlugin,  CastStateListener {


    /**
     * Set by init and null until then.
     */
    private CastContext castContext;

    private SessionManagerListener<CastSession> sessionListener;

    private static final String TAG = CastManager.class.getName();

    private Context context;

    /**
     * The last button passed to initCastButton; cast state changes update its visibility.
     */
    protected MediaRouteButton castButton;

    /**
     * Observers receive only states emitted after they subscribe; a PublishSubject keeps no
     * earlier values.
     */
    private PublishSubject<StateType> stateSubject = PublishSubject.create();

    /**
     * Read through getConfigValue, so a null map or a missing key gives null.
     */
    public Map<String, String> pluginConfig;

    @Override
    public void setPluginConfig(Map<String, String> pluginConfig) {
        this.pluginConfig = pluginConfig;
    }


    /**
     * Each Session override only forwards to the CastSession handler beside it; the CastSession
     * handlers hold the behaviour.
     */
    private class CastSessionListener implements SessionManagerListener {

        Context context;
        Map<String, Object> castParams;

        boolean isPlayer;

        public CastSessionListener(Context context, final Map<String, Object> params) {

            this.context = context;
            // isPlayer is true only when params maps "isPlayer" to true. A value that is not a
            // Boolean makes this cast throw.
            isPlayer = params != null && params.containsKey("isPlayer") && (boolean) params.get("isPlayer");
            castParams = params;
        }

        @Override
        public void onSessionEnding(Session session) {
            onSessionEnding((CastSession) session);
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            onSessionStartFailed((CastSession) session, error);
        }

        @Override
        public void onSessionStarting(Session session) {
            onSessionStarting((CastSession) session);
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            onSessionStarted((CastSession) session, sessionId);
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            onSessionEnded((CastSession) session, error);
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            onSessionResumeFailed((CastSession) session, error);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            onSessionResumed((CastSession) session, wasSuspended);
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            onSessionSuspended((CastSession) session, reason);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            onSessionResuming((CastSession) session, sessionId);
        }

        public void onSessionStarting(CastSession session) {

            stateSubject.onNext(StateType.CONNECTING);
        }

        public void onSessionStartFailed(CastSession session, int error) {
            stateSubject.onNext(StateType.FAILED);
        }

        public void onSessionStarted(CastSession session, String sessionId) {
            stateSubject.onNext(StateType.CONNECTED);

            // Only a player's listener with a connected session casts. context must then be a
            // CastPlayer, and the player is finished once loading has been requested.
            if (isPlayer && shouldPlayWithCast()) {

                startCasting(castParams);
                ((CastPlayer) context).finishPlayer();
            }

        }

        /**
         * Resumed, resuming and suspended sessions emit no state.
         */
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
        }

        public void onSessionResumeFailed(CastSession session, int error) {
            stateSubject.onNext(StateType.FAILED);
        }

        public void onSessionEnding(CastSession session) {
            stateSubject.onNext(StateType.ENDING);
        }

        public void onSessionEnded(CastSession session, int error) {
            stateSubject.onNext(StateType.ENDED);
        }

        public void onSessionResuming(CastSession session, String sessionId) {

        }

        public void onSessionSuspended(CastSession session, int reason) {
        }

    }

    @SuppressWarnings("unchecked")
    private MediaMetadata buildMetadata(final Map<String, Object> params) {

        MediaMetadata mediaMetadata = new MediaMetadata(0);

        // Missing keys put null title and subtitle strings into the metadata.
        String title = (String) params.get("title");
        String subtitle = (String) params.get("description");

        mediaMetadata.putString(MediaMetadata.KEY_TITLE, title);
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);

        // A poster image is added only when the config has chromecast_poster.
        String poster = getConfigValue("chromecast_poster");
        if (poster != null) {
            mediaMetadata.addImage(new WebImage(Uri.parse(poster)));
        }
        return mediaMetadata;

    }


    private String getConfigValue(String key) {
        return pluginConfig != null && pluginConfig.containsKey(key) ? pluginConfig.get(key) : null;
    }

    @Override
    public void addCastStateObserver(Observer<StateType> observer) {
        stateSubject.subscribe(observer);
    }

    @Override
    public String getReceiverAppId() {

        // Gives null when the id is empty or Play Services is unavailable.
        // BaseNavigationDataManager then builds no cast button.
        String receiverAppId = getConfigValue("chromecast_app_id");
        return CastUtils.isNotEmpty(receiverAppId) && CastUtils.isPlayServicesAvailable() ? receiverAppId : null;
    }

    @Override
    public void initCastButton(MediaRouteButton castButton, Integer color) {

        this.castButton = castButton;
        // A null color or a color of 0 keeps the library's default icon. Otherwise the
        // external-route drawable is read from the MediaRouter theme and tinted.
        if (null != color && color != 0) {
            Context wrapper = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);

            final TypedArray a = wrapper.obtainStyledAttributes(
                    null, R.styleable.MediaRouteButton,
                    R.attr.mediaRouteButtonStyle, 0);

            Drawable buttonDrawable =
                    a.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);

            // The TypedArray is recycled once the drawable has been read, as Android requires.
            a.recycle();

            DrawableCompat.setTint(buttonDrawable, color);

            this.castButton.setRemoteIndicatorDrawable(buttonDrawable);
        }

        CastButtonFactory.setUpMediaRouteButton(context, this.castButton);
        // Sets the starting visibility from the current state, because onCastStateChanged reports
        // only later changes, and only while the listener is registered in resume.
        setButtonVisibility(castContext.getCastState());

    }

    @Override
    public void init(Context context, Lifecycle lifecycle, Map<String, Object> params) {

        this.context = context;

        castContext = CastContext.getSharedInstance(context.getApplicationContext());

        sessionListener = new CastSessionListener(context, params);

        // From now on resume and pause follow the owner's lifecycle.
        lifecycle.addObserver(this);
    }

    @Override
    public void onCastStateChanged(int newState) {
        setButtonVisibility(newState);
    }

    /**
     * Does nothing without a button. NO_DEVICES_AVAILABLE hides it; any other state shows it.
     */
    private void setButtonVisibility(int state) {
        if (null == castButton) {
            return;
        }

        // For example, NO_DEVICES_AVAILABLE gives GONE, while NOT_CONNECTED, CONNECTING or
        // CONNECTED give VISIBLE.
        if (state == CastState.NO_DEVICES_AVAILABLE) {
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

        // Needs a current cast session. onSessionStarted calls this only after shouldPlayWithCast
        // confirms a connected session.
        final RemoteMediaClient remoteMediaClient = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient();


        RemoteMediaClient.Listener callback = new RemoteMediaClient.Listener() {
            // Opens the expanded controls on the first status update, then unregisters itself, so
            // this fires once per cast.
            @Override
            public void onStatusUpdated() {
                openExpandedControls();
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {

            }

            @Override
            public void onQueueStatusUpdated() {

            }

            @Override
            public void onPreloadStatusUpdated() {

            }

            @Override
            public void onSendingRemoteMediaRequest() {

            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        };

        MediaQueueItem mediaQueueItem = remoteMediaClient.getCurrentItem();

        if (null != mediaQueueItem) {
            MediaInfo mediaInfo = mediaQueueItem.getMedia();
            String currentUrl = mediaInfo.getContentId();

            // If the receiver already plays the same URL, only the controls open and nothing is
            // reloaded.
            if (currentUrl.equals(params.get("ContentVideoURL"))) {
                openExpandedControls();
                return;
            }

        }

        MediaInfo mediaInfo = getMediaInfo(params);

        if (null != mediaInfo) {
            // Listens only for a load, so that no listener is left behind when nothing loads.
            remoteMediaClient.addListener(callback);
            // params must map "currentPosition" to a Long. Playback starts automatically from that
            // position.
            remoteMediaClient.load(mediaInfo, true, (long) params.get("currentPosition"));
        } else {
            Log.d(TAG, "Skip casting, content URL cannot be empty");
        }
    }

    @Override
    public boolean shouldPlayWithCast() {
        // False when there is no session or the session is not connected.
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        return session != null && session.isConnected();
    }


    @SuppressWarnings("unchecked")
    public MediaInfo getMediaInfo(final Map<String, Object> params) {


        // Missing "videoDuration" or "isLive" keys make these unboxing casts throw.
        int duration = (Integer) params.get("videoDuration");
        boolean isLive = (Boolean) params.get("isLive");

        String contentVideoURL = (String) params.get("ContentVideoURL");

        // Stream type: 2 for live, 1 for buffered
        int streamType = isLive ? 2 : 1;


        // An empty URL returns null before any builder is made; startCasting then logs and skips
        // the load.
        if (CastUtils.isEmpty(contentVideoURL)) {
            return null;
        }

        // Every media item is sent with content type video/mp4 and the given duration.
        MediaInfo.Builder builder = new MediaInfo.Builder(contentVideoURL)
                .setStreamType(streamType)
                .setContentType("video/mp4")
                .setMetadata(buildMetadata(params))
                .setStreamDuration((long) duration);

        return builder.build();
    }

    public int getMiniControllerFragment() {
        // Looks up the resource id by name through OSUtil.
        return OSUtil.getResourceId("castMiniController");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        // Removing both listeners stops state and session callbacks between pause and resume.
        castContext.removeCastStateListener(this);
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
        castContext.addCastStateListener(this);
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
    }

}
