/*
 * Receives the outcomes of tag changes; PushManager also calls it with false when no provider of
 * the type exists.
 */
package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

/**
 * Told once tags were added to, or removed from, a push service.
 */
public interface PushTagRegistrationI {

    void pushRregistrationTagComplete(PushPluginsType type, boolean success);

    void pushUnregistrationTagComplete(PushPluginsType type, boolean success);
}
