/*
 * A channel bean that differs from PlayableModel only in always reporting itself live.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;

/**
 * A live channel of the account; its stream is stream_url.
 */
public class APChannel extends PlayableModel implements Collectable {

    @Override
    public boolean isLive() {
        return true;
    }
}
