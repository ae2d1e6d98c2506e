/*
 * Holds the inputs and state shared by the built-in players. init stores the context and a copy of
 * the playables, setPluginConfigurationParams stores the plugin map, and the getters read them
 * back. The state starts as Stop and is changed only by subclasses, such as DefaultPlayerWrapper,
 * which follows its activity's broadcasts.
 */
package com.calletro.player.defaultplayer;

import android.content.Context;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the built-in players: keeps the context, the playables, the plugin configuration and
 * the playback state. Subclasses do the playing and keep the state up to date.
 */
public abstract class BasePlayer implements PlayerContract {

    protected Context context;
    /**
     * Starts empty so that getFirstPlayable answers null before any init.
     */
    protected List<Playable> playables = new ArrayList<>();
    protected Map pluginConfiguration;
    protected State state = State.Stop;

    public BasePlayer() {
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void init(Playable playable, Context context) {
        // The single playable is wrapped in a list so that both init forms end in the list form.
        List<Playable> list = new ArrayList<>();
        list.add(playable);
        init(list, context);
    }

    @Override
    public void init(List<Playable> playables, Context context) {
        // The list is copied, so later changes to the caller's list do not change what plays.
        this.playables = new ArrayList<>(playables);
        this.context = context;
    }

    @Override
    public void setPluginConfigurationParams(Map params) {
        pluginConfiguration = params;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.Default;
    }

    @Override
    public Playable getFirstPlayable() {
        return playables.isEmpty() ? null : playables.get(0);
    }

    @Override
    public State getPlayerState() {
        return state;
    }
}
