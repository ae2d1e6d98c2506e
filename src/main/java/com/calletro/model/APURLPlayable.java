/*
 * Wraps a URL as a PlayableModel whose id and stream are both that URL. The player type and the
 * list flag are set after construction and replace the defaults that PlayableModel answers.
 */
package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.internal.PlayableType;

/**
 * A playable built from a bare URL (or a playlist id), with the type of player it needs. Its id is
 * the URL.
 */
public class APURLPlayable extends PlayableModel {

    /**
     * Stays Video unless setType changes it.
     */
    private PlayableType type = PlayableType.Video;
    /**
     * Stays false unless setIsList(true) is called.
     */
    private boolean isList;

    public APURLPlayable(String url, String name, String description) {
        setId(url);
        setName(name);
        setDescription(description);
        setContentVideoUrl(url);
    }

    public void setIsList(boolean isList) {
        this.isList = isList;
    }

    public void setType(PlayableType type) {
        this.type = type;
    }

    @Override
    public PlayableType getPlayableType() {
        return type;
    }

    @Override
    public boolean isList() {
        return isList;
    }
}
