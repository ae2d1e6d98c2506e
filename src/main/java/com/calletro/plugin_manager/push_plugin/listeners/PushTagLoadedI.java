/*
 * Receives the tags that a provider's getTagList loaded, together with the provider's type.
 */
package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

import java.util.ArrayList;

/**
 * Told the tags a push service holds for this device.
 */
public interface PushTagLoadedI {

    void tagLoaded(PushPluginsType type, ArrayList<String> list);
}
