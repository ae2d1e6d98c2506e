/*
 * Plays a list of playables full screen, one after another, in a VideoView, and finishes with
 * RESULT_OK after the last. The intent built by createIntent carries the list, a start time for
 * the first item and the session of the wrapper that launched it. Every broadcast the activity
 * sends, and every control broadcast it accepts, carries that session. report is the one place
 * that changes the state: it broadcasts the change and keeps the once-a-second progress task
 * running only while Playing. playAt, playNext and stopPlayback keep the analytics stream and the
 * cast parameters in step with the playing item.
 */
package com.calletro.player.defaultplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calletro.analytics.PlayerAnalyticsUtil;
import com.calletro.player.CastPlayer;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract.State;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen player of DefaultPlayerWrapper: plays the playables of its intent in order in a
 * VideoView and finishes after the last one. Each state change is sent as a local
 * "player_state_change" broadcast, and every second of playback as "player_progress_update",
 * both with the playing playable's stream URL. Control broadcasts from the wrapper play, pause,
 * seek or stop it. The player analytics agents hear of the player and of each stream it plays.
 * With a Cast plugin that has a receiver app id, the player shows a cast button, and a cast
 * session takes the playing playable, from its position, over to the cast device.
 */
public class DefaultPlayerActivity extends FragmentActivity implements CastPlayer {

    private static final String TAG = "DefaultPlayerActivity";

    /**
     * These names are package-visible so that DefaultPlayerWrapper can filter for the first two
     * and send the third.
     */
    static final String ACTION_STATE_CHANGE = "player_state_change";
    static final String ACTION_PROGRESS_UPDATE = "player_progress_update";
    static final String ACTION_CONTROL = "default_player_control";

    /**
     * These extras are shared in both directions; EXTRA_POSITION carries milliseconds in progress
     * updates and in seek commands alike.
     */
    static final String EXTRA_PLAYABLE_STREAM_URL = "playableStreamUrl";
    static final String EXTRA_STATE = "state";
    static final String EXTRA_DURATION = "duration";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_PROGRESS = "progress";
    static final String EXTRA_SESSION = "default_player_session";
    static final String EXTRA_COMMAND = "command";

    /**
     * Commands that controlReceiver understands; any other value is ignored.
     */
    static final String COMMAND_PLAY = "play";
    static final String COMMAND_PAUSE = "pause";
    static final String COMMAND_STOP = "stop";
    static final String COMMAND_SEEK_TO = "seek_to";
    static final String COMMAND_SEEK_BY = "seek_by";

    private static final String EXTRA_PLAYABLES = "playables";
    private static final String EXTRA_START_TIME = "start_time";
    private static final long PROGRESS_INTERVAL_MILLIS = 1000;

    /**
     * Bound to the main looper, so progress updates run on the UI thread next to the VideoView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<Playable> playables = new ArrayList<>();
    /**
     * The position of the playing item in playables, also read by putCastMedia and currentUrl.
     */
    private int index;
    /**
     * The start time in milliseconds for the first item; onPrepared applies it once and then sets
     * it to zero.
     */
    private int startTime;
    /**
     * When the session is null, every control broadcast is ignored.
     */
    private String session;
    private VideoView videoView;
    /**
     * Null until the first report; stopPlayback treats null as not yet stopped.
     */
    private State state;
    /**
     * Set only by onPause, so onResume restarts playback that onPause paused but never a pause the
     * user asked for.
     */
    private boolean pausedInBackground;
    /**
     * Pairs each startStreaming with exactly one stopStreaming.
     */
    private boolean streaming;
    /** What the Cast plugin casts: the playing playable and its position. */
    private final Map<String, Object> castParams = new HashMap<>();

    /**
     * The list is copied into an ArrayList and put in as a Serializable extra, so each playable
     * must be serializable for the intent to be written. A null configuration gives a start time
     * of 0.
     */
    static Intent createIntent(Context context, List<Playable> playables, PlayableConfiguration configuration, String session) {
        Intent intent = new Intent(context, DefaultPlayerActivity.class);
        intent.putExtra(EXTRA_PLAYABLES, new ArrayList<>(playables));
        intent.putExtra(EXTRA_START_TIME, configuration != null ? configuration.getStartTime() : 0);
        intent.putExtra(EXTRA_SESSION, session);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra that is missing or is not a List leaves the list empty, and the activity then
        // finishes below.
        Serializable extra = getIntent().getSerializableExtra(EXTRA_PLAYABLES);
        if (extra instanceof List) {
            playables = new ArrayList<>((List<Playable>) extra);
        }
        startTime = getIntent().getIntExtra(EXTRA_START_TIME, 0);
        session = getIntent().getStringExtra(EXTRA_SESSION);

        videoView = new VideoView(this);
        videoView.setKeepScreenOn(true);
        // Both completion and error move on to the next item.
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(mediaPlayer -> playNext());
        videoView.setOnErrorListener((mediaPlayer, what, extraCode) -> {
            Log.w(TAG, "cannot play " + currentUrl() + " (" + what + ", " + extraCode + ")");
            playNext();
            // Returning true means the VideoView shows no error dialog and does not also call the
            // completion listener, so playNext runs only once.
            return true;
        });
        PlayerAnalyticsUtil.init(videoView, this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        // The receiver is registered before the empty-list check, so the unregister in onDestroy
        // always matches a registration, even when the activity finishes at once.
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, new IntentFilter(ACTION_CONTROL));
        if (playables.isEmpty()) {
            finish();
            return;
        }
        // A true result means the activity has already finished, so local playback must not start.
        if (setUpCast(root)) {
            return;
        }
        playAt(0);
    }

    /**
     * Returns true when a running cast session took the playback at once, and the player closed.
     */
    private boolean setUpCast(FrameLayout root) {
        CastPlugin castPlugin = ChromecastManager.getInstance().getChromecastPlugin();
        // With no Cast plugin, or no receiver app id, playback stays local and no cast button is
        // shown.
        if (castPlugin == null || castPlugin.getReceiverAppId() == null) {
            return false;
        }
        // castParams is filled before init so that the plugin sees the first item from the start.
        castParams.put("isPlayer", true);
        putCastMedia();
        castPlugin.init(this, getLifecycle(), castParams);
        MediaRouteButton castButton = new MediaRouteButton(this);
        root.addView(castButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        castPlugin.initCastButton(castButton, null);
        // When a cast session is already running, the first item goes to the cast device from the
        // start time, and the local player closes.
        if (castPlugin.shouldPlayWithCast()) {
            castPlugin.startCasting(castParams);
            finishPlayer();
            return true;
        }
        return false;
    }

    /** The playing playable, from the start time when it is the first. */
    private void putCastMedia() {
        // index must lie within playables; both callers run only after the list was found
        // non-empty.
        Playable playable = playables.get(index);
        castParams.put("title", playable.getPlayableName());
        castParams.put("description", playable.getPlayableDescription());
        castParams.put("ContentVideoURL", playable.getContentVideoURL());
        castParams.put("isLive", playable.isLive());
        // Only the first item starts from the start time; later items are cast from 0.
        castParams.put("currentPosition", (long) (index == 0 ? startTime : 0));
        // Stays 0 until the progress task fills in the real duration.
        castParams.put("videoDuration", 0);
    }

    /** The playback went to the cast device. */
    @Override
    public void finishPlayer() {
        // Stopping before finishing ends the analytics stream and broadcasts Stop, so the wrapper
        // stops listening.
        stopPlayback();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause made through COMMAND_PAUSE leaves this flag false, so returning to the app keeps
        // that pause.
        if (pausedInBackground) {
            pausedInBackground = false;
            videoView.start();
            report(State.Playing);
        }
    }

    @Override
    protected void onPause() {
        // Only Playing is paused here; while Loading or Seeking, the state is left alone.
        if (state == State.Playing) {
            pausedInBackground = true;
            videoView.pause();
            report(State.Paused);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no command can arrive during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver);
        stopPlayback();
        PlayerAnalyticsUtil.tearDown();
        super.onDestroy();
    }

    /** Playables without a stream URL are skipped. */
    private void playAt(int position) {
        // index is set first so that putCastMedia, report and currentUrl all refer to the new
        // item; the LoadingPlayable broadcast makes the wrapper reset its position and duration to
        // 0.
        index = position;
        putCastMedia();
        report(State.LoadingPlayable);
        String url = currentUrl();
        // A null or empty URL skips to the next item. If every item lacks a URL, the chain of
        // skips ends in playNext finishing the activity.
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "no stream URL for playable " + playables.get(index).getPlayableId());
            playNext();
            return;
        }
        // Playback is requested at once; onPrepared reports Playing once the media is ready.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        streaming = true;
        PlayerAnalyticsUtil.startStreaming(url);
    }

    private void endStreaming() {
        if (streaming) {
            streaming = false;
            PlayerAnalyticsUtil.stopStreaming();
        }
    }

    private void playNext() {
        // The current stream is closed in analytics before the next one opens.
        endStreaming();
        // For example, with three items, finishing index 2 stops playback and ends with RESULT_OK.
        if (index + 1 < playables.size()) {
            playAt(index + 1);
        } else {
            stopPlayback();
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The start time of the configuration applies to the first playable only. */
    private void onPrepared(MediaPlayer mediaPlayer) {
        // For example, a start time of 30000 on the first item seeks to 30 seconds. Zeroing it
        // means that a later prepare does not seek again.
        if (index == 0 && startTime > 0) {
            videoView.seekTo(startTime);
            startTime = 0;
        }
        // A pause that arrived while the item was loading keeps the state Paused.
        if (state != State.Paused) {
            report(State.Playing);
        }
    }

    private void seek(long position) {
        State current = state;
        // Seeking is broadcast, and then the earlier state comes back; if that state was Playing,
        // report schedules the next progress update one full interval later.
        report(State.Seeking);
        // Targets before the start are clamped: seek_by -10000 at 4000 ms goes to 0.
        videoView.seekTo((int) Math.max(0, position));
        report(current);
    }

    private void stopPlayback() {
        endStreaming();
        // The VideoView is stopped, and Stop reported, only once; a second call only calls
        // endStreaming, which does nothing by then.
        if (state != State.Stop) {
            videoView.stopPlayback();
            report(State.Stop);
        }
    }

    private String currentUrl() {
        // With an empty list (index 0, size 0) this is null, and broadcasts carry that null.
        return index < playables.size() ? playables.get(index).getContentVideoURL() : null;
    }

    private void report(State newState) {
        // The state is set before the intent is built, because newPlayerIntent reads it.
        state = newState;
        // Clearing on every change keeps at most one progress task pending, and none outside
        // Playing.
        handler.removeCallbacks(progressUpdate);
        if (newState == State.Playing) {
            handler.postDelayed(progressUpdate, PROGRESS_INTERVAL_MILLIS);
        }
        Intent intent = newPlayerIntent(ACTION_STATE_CHANGE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private Intent newPlayerIntent(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_SESSION, session);
        intent.putExtra(EXTRA_PLAYABLE_STREAM_URL, currentUrl());
        intent.putExtra(EXTRA_STATE, state);
        return intent;
    }

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            Intent intent = newPlayerIntent(ACTION_PROGRESS_UPDATE);
            intent.putExtra(EXTRA_POSITION, position);
            intent.putExtra(EXTRA_DURATION, duration);
            // For example, 15000 ms into a 60000 ms item gives 0.25; an unknown duration of 0 or
            // less gives 0.
            intent.putExtra(EXTRA_PROGRESS, duration > 0 ? (float) position / duration : 0f);
            // Keeping castParams current lets casting that starts mid-play pick up from the local
            // position.
            castParams.put("currentPosition", position);
            castParams.put("videoDuration", (int) duration);
            LocalBroadcastManager.getInstance(DefaultPlayerActivity.this).sendBroadcast(intent);
            // The task reposts itself until report moves away from Playing.
            handler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
        }
    };

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Commands are ignored once stopped, and when their session is not this one, since
            // they then belong to another player.
            if (state == State.Stop || session == null
                    || !session.equals(intent.getStringExtra(EXTRA_SESSION))) {
                return;
            }
            String command = intent.getStringExtra(EXTRA_COMMAND);
            // The millisecond value defaults to 0 and is used only by the two seek commands.
            long millis = intent.getLongExtra(EXTRA_POSITION, 0);
            if (COMMAND_PLAY.equals(command)) {
                // Play acts only from Paused. It clears pausedInBackground so that a later
                // onResume does not start playback again.
                if (state == State.Paused) {
                    pausedInBackground = false;
                    videoView.start();
                    report(State.Playing);
                }
            } else if (COMMAND_PAUSE.equals(command)) {
                // Pause applies in any state, even while loading; onPrepared then keeps the state
                // Paused.
                videoView.pause();
                report(State.Paused);
            } else if (COMMAND_STOP.equals(command)) {
                stopPlayback();
                finish();
            } else if (COMMAND_SEEK_TO.equals(command)) {
                seek(millis);
            } else if (COMMAND_SEEK_BY.equals(command)) {
                // The offset is counted from the current position and clamped at 0 in seek.
                seek(videoView.getCurrentPosition() + millis);
            }
        }
    };
}
