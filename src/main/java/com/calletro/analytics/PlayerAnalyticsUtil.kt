/*
 * Forwards player lifecycle events (init, tear-down, start and stop streaming) to each initiated
 * analytics plugin whose instance is a PlayerAnalyticsAgent, then reports the event to the debug
 * display. Every public function reads the agent list afresh through the playerAnalyticsPlugins
 * getter. It calls each agent in list order and logs once, after the loop.
 */
@file:JvmName("PlayerAnalyticsUtil")
@file:Suppress("unused")

package com.calletro.analytics

import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.APDebugUtil

/**
 * Rebuilt on every read, so plugins initiated later are picked up. A NullPointerException during
 * the plugin-manager lookup yields an empty list, so callers then only log.
 */
private val playerAnalyticsPlugins: List<PlayerAnalyticsAgent>
    get() {

        return try {
            val pluginManager = PluginManager.getInstance()
            val initiatedAnalyticsPlugins = pluginManager.getInitiatedPlugins(Plugin.Type.ANALYTICS)
            filterPlayerAnalyticsPlugins(initiatedAnalyticsPlugins)
        } catch (ex: NullPointerException) {
            ArrayList()
        }
    }

private fun filterPlayerAnalyticsPlugins(initiatedAnalyticsPlugins: List<PluginManager.InitiatedPlugin>)
        : List<PlayerAnalyticsAgent> {


    // Non-agent plugins are dropped; the cast in map relies on this type check having just passed.
    return initiatedAnalyticsPlugins.filter {
        it.instance is PlayerAnalyticsAgent
    }.map { it.instance as PlayerAnalyticsAgent }


}

private fun log(eventName: String, playerAnalyticsAgents: List<PlayerAnalyticsAgent>) {

    // The event name fills both string arguments of the debug display call.
    APDebugUtil.displayAnalyticsEventData(
        AnalyticsAgentUtil.DataTypes.PLAYER_EVENT,
        playerAnalyticsAgents,
        eventName,
        eventName
    )
}

fun init(player: Any, playerListener: Any) {
    // Read once into a local so the same agents are both notified and logged.
    val playerAnalyticsPlugins = playerAnalyticsPlugins

    for (playerAnalyticsItem in playerAnalyticsPlugins) {
        playerAnalyticsItem.init(player, playerListener)
    }

    // Logging happens only after all agents return; an exception from any agent stops the loop and
    // skips the log.
    log(PlayerAnalyticsAgent.EventName.INIT.getName(), playerAnalyticsPlugins)
}

fun tearDown() {
    val playerAnalyticsPlugins = playerAnalyticsPlugins

    for (playerAnalyticsItem in playerAnalyticsPlugins) {
        playerAnalyticsItem.tearDown()
    }

    log(PlayerAnalyticsAgent.EventName.TEAR_DOWN.getName(), playerAnalyticsPlugins)
}

fun startStreaming(url: String) {
    val playerAnalyticsPlugins = playerAnalyticsPlugins

    for (playerAnalyticsItem in playerAnalyticsPlugins) {
        playerAnalyticsItem.startStreaming(url)
    }

    log(PlayerAnalyticsAgent.EventName.START_STREAMING.getName(), playerAnalyticsPlugins)
}

fun stopStreaming() {
    val playerAnalyticsPlugins = playerAnalyticsPlugins

    for (playerAnalyticsItem in playerAnalyticsPlugins) {
        playerAnalyticsItem.stopStreaming()
    }

    log(PlayerAnalyticsAgent.EventName.STOP_STREAMING.getName(), playerAnalyticsPlugins)
}
