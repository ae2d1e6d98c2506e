/*
 * Names the push services that a provider reports through getPluginType.
 */
package com.calletro.plugin_manager.push_plugin.helper;

/**
 * The push services a push plugin can stand for.
 */
public enum PushPluginsType {
    URBAN_AIRSHIP
}
