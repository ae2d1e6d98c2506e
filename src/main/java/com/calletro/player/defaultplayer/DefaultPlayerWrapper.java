/*
 * Launches DefaultPlayerActivity for the playables that BasePlayer holds and mirrors its playback
 * through local broadcasts. playInFullscreen registers playerReceiver and starts the activity with
 * this wrapper's session. The receiver takes the state, position and duration from broadcasts of
 * that session and unregisters when Stop arrives. play, pause, stop and the seeks send control
 * broadcasts tagged with the session; they are dropped while the state is Stop, so they need a
 * player already started through playInFullscreen.
 */
package com.calletro.player.defaultplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.calletro.plugin_manager.PluginSchemeI;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;

import java.util.Map;
import java.util.UUID;

/**
 * The built-in player: plays its playables, in order, full screen in DefaultPlayerActivity.
 * It follows the activity's "player_state_change" and "player_progress_update" broadcasts for
 * its state, position and duration, and drives the activity through control broadcasts. A link
 * of the app's scheme handed to it (an audio entry) plays its playables full screen.
 */
public class DefaultPlayerWrapper extends BasePlayer implements PluginSchemeI {

    /** Tells this player's activity and broadcasts apart from those of other players. */
    private final String session = UUID.randomUUID().toString();
    /**
     * The last position and duration in milliseconds from a progress update; both are reset to 0
     * when an item starts loading.
     */
    private long position;
    private long duration;
    /**
     * Keeps the receiver registered at most once, however many times playInFullscreen is called.
     */
    private boolean listening;

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts from other sessions are skipped, because every player shares the same
            // local broadcast manager.
            if (!session.equals(intent.getStringExtra(DefaultPlayerActivity.EXTRA_SESSION))) {
                return;
            }
            // Every broadcast from the activity carries its state, so each one overwrites the
            // state here.
            state = (State) intent.getSerializableExtra(DefaultPlayerActivity.EXTRA_STATE);
            if (DefaultPlayerActivity.ACTION_PROGRESS_UPDATE.equals(intent.getAction())) {
                position = intent.getLongExtra(DefaultPlayerActivity.EXTRA_POSITION, 0);
                duration = intent.getLongExtra(DefaultPlayerActivity.EXTRA_DURATION, 0);
            } else if (state == State.LoadingPlayable) {
                position = 0;
                duration = 0;
            } else if (state == State.Stop) {
                // On Stop the receiver unregisters itself; the next playInFullscreen registers it
                // again.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                listening = false;
            }
        }
    };

    public DefaultPlayerWrapper() {
    }

    @Override
    public void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context) {
        // The call falls back to the context given to init. With neither context, or with no
        // playables, nothing happens and the state is left as it was.
        Context launcher = context != null ? context : this.context;
        if (launcher == null || playables.isEmpty()) {
            return;
        }
        if (!listening) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DefaultPlayerActivity.ACTION_STATE_CHANGE);
            filter.addAction(DefaultPlayerActivity.ACTION_PROGRESS_UPDATE);
            LocalBroadcastManager.getInstance(launcher).registerReceiver(playerReceiver, filter);
            listening = true;
        }
        // LoadingPlayable is set before the activity sends anything, so commands sent right after
        // launch are not dropped by the Stop check in sendCommand.
        state = State.LoadingPlayable;
        Intent intent = DefaultPlayerActivity.createIntent(launcher, playables, configuration, session);
        try {
            // A result comes back only from an Activity with a request code of 0 or more;
            // handlePluginScheme and play pass -1.
            if (launcher instanceof Activity && requestCode >= 0) {
                ((Activity) launcher).startActivityForResult(intent, requestCode);
            } else {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(launcher instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                launcher.startActivity(intent);
            }
        } catch (RuntimeException e) {
            // For example, the activity is missing from the manifest: nothing plays.
            state = State.Stop;
            LocalBroadcastManager.getInstance(launcher).unregisterReceiver(playerReceiver);
            listening = false;
            // The error is rethrown after the state is reset to Stop and the receiver
            // unregistered, so the caller sees the failure and a retry registers afresh.
            throw e;
        }
    }

    @Override
    public boolean handlePluginScheme(Context context, Map<String, String> params) {
        playInFullscreen(null, -1, context);
        // Returns true whenever there were playables to launch.
        return !playables.isEmpty();
    }

    /**
     * Resumes the running player, from configuration's start time when it has one; with no
     * player running it starts one full screen.
     */
    @Override
    public void play(PlayableConfiguration configuration) {
        // Stop is also the state before any playback, so the first play starts full screen with
        // the init context and asks for no result.
        if (state == State.Stop) {
            playInFullscreen(configuration, -1, context);
            return;
        }
        // The seek follows the play command. For example, a start time of 45000 sends play and
        // then seek_to 45000, while a start time of 0 only resumes.
        sendCommand(DefaultPlayerActivity.COMMAND_PLAY, 0);
        if (configuration != null && configuration.getStartTime() > 0) {
            seekTo(configuration.getStartTime());
        }
    }

    @Override
    public void pause() {
        sendCommand(DefaultPlayerActivity.COMMAND_PAUSE, 0);
    }

    @Override
    public void stop() {
        sendCommand(DefaultPlayerActivity.COMMAND_STOP, 0);
    }

    @Override
    public void seekTo(long positionMillis) {
        sendCommand(DefaultPlayerActivity.COMMAND_SEEK_TO, positionMillis);
    }

    @Override
    public void seekBy(long deltaMillis) {
        sendCommand(DefaultPlayerActivity.COMMAND_SEEK_BY, deltaMillis);
    }

    @Override
    public Long getPlaybackPosition() {
        // The value can lag by up to one progress interval, because it comes from the last
        // broadcast.
        return position;
    }

    @Override
    public Long getPlaybackDuration() {
        return duration;
    }

    private void sendCommand(String command, long millis) {
        // Commands are dropped when there is no context, or when no activity is running or it has
        // stopped.
        if (context == null || state == State.Stop) {
            return;
        }
        Intent intent = new Intent(DefaultPlayerActivity.ACTION_CONTROL);
        intent.putExtra(DefaultPlayerActivity.EXTRA_SESSION, session);
        intent.putExtra(DefaultPlayerActivity.EXTRA_COMMAND, command);
        intent.putExtra(DefaultPlayerActivity.EXTRA_POSITION, millis);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
