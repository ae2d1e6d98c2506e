/*
 * A React Native native module that lets JavaScript start, pause, seek and query the app's player,
 * and passes player activity back to JavaScript as "playbackStateChanged" events. Most calls carry
 * a map describing a playable. getPlayable turns that map into a Playable.
 * getMatchingPlayerInstance picks the current PlayersManager player only when its first playable's
 * content URL equals the map's playableStreamUrl, and it creates a new player only for play. Each
 * call resolves its promise with true or rejects with the class name and a message. Events reach
 * JavaScript from the commands and from a local broadcast receiver, and every event passes through
 * sendEvent.
 */
package com.calletro.reactnative

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.calletro.atom.model.APAtomEntry
import com.calletro.model.APVodItem
import com.calletro.player.VideoAdsUtil
import com.calletro.plugin_manager.playersmanager.AdsConfiguration
import com.calletro.plugin_manager.playersmanager.Playable
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration
import com.calletro.plugin_manager.playersmanager.PlayerContract
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager
import com.calletro.util.AppData
import com.calletro.util.serialization.SerializationUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Only a weak reference to the React context is held, so every path that needs the context or its
 * current activity handles its absence by rejecting or by doing nothing.
 */
class ReactNativePlayerBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

    /**
     * State strings placed in the "state" field of every event; getPlayerStateFormat maps player
     * states onto them.
     */
    val PLAYBACK_STATE_UNKNOWN = "unknown"
    val PLAYBACK_STATE_LOADING = "loading"
    val PLAYBACK_STATE_PAUSED = "paused"
    val PLAYBACK_STATE_PLAYING = "playing"
    val PLAYBACK_STATE_SEEKING = "seeking"
    val PLAYBACK_STATE_STOPPED = "stopped"
    /**
     * MISSING_CONTEXT_REJECT_MESSAGE is also the rejection when no matching player exists or none
     * could be created, not only when the activity is gone.
     */
    val MISSING_CONTEXT_REJECT_MESSAGE = "No context"
    val INVALID_PARAMETERS = "Invalid parameters"

    val START_TIME = "startTime"
    var PLAYER_CONFIGURATION = "player_configuration"

    /**
     * These keys are shared by the maps from JavaScript, the broadcast extras and the outgoing
     * events; position and delta from JavaScript are in seconds.
     */
    val DURATION = "duration"
    val POSITION = "position"
    val PROGRESS = "progress"
    val STATE = "state"
    val PLAYABLE_STREAM_URL = "playableStreamUrl"

    /**
     * The only accepted value for playFullScreen's type argument, compared against the string from
     * value().
     */
    enum class Type {
        ATOM_ENTRY {
            override fun value(): String {
                return "atom_entry"
            }

        };

        abstract fun value(): String
    }

    private val reactContextWeakReference = WeakReference<ReactContext>(reactContext)

    override fun initialize() {
        // Registered on the React context: the app's React instance starts before an activity
        // hosts it.
        val context = reactContextWeakReference.get()
        context?.let {
            reactContextWeakReference.get()?.addLifecycleEventListener(this)
            // The receiver is first registered against the React application context when the
            // module initializes.
            registerBroadcaster(it)
        }
    }

    /**
     * Parses params as an APAtomEntry and needs a current activity; otherwise it rejects with "No
     * context". Any type other than "atom_entry" rejects with "Invalid parameters".
     */
    @ReactMethod
    fun playFullScreen(type: String, params: String, configuration: ReadableMap, promise: Promise) {

        when (type) {
            Type.ATOM_ENTRY.value() -> {
                val atomEntry = SerializationUtils.fromJson(params, APAtomEntry::class.java)

                val activity: Activity? = (reactContextWeakReference?.get()?.currentActivity)

                if (activity != null && atomEntry != null) {
                    val configurationBuilder =
                        PlayableConfiguration.Builder()

                    // custom_configuration is optional; when present its map is handed over as a
                    // HashMap, and when absent the builder keeps its default.
                    if (configuration.hasKey("custom_configuration")) {
                        configurationBuilder.setCustomConfiguration(
                            configuration.getMap(
                                "custom_configuration"
                            )?.toHashMap()
                        )
                    }

                    val isLive = atomEntry.playable.isLive
                    //apply ad trigger.
                    val triggerConfiguration = AdsConfiguration()
                    // The preroll ad extension is chosen by whether the entry's playable is live.
                    triggerConfiguration.extensionName = VideoAdsUtil.getPrerollExtension(isLive, false)
                    configurationBuilder.setAdsConfiguration(triggerConfiguration)


                    val playableConfiguration = configurationBuilder.build()

                    // A fresh player is created on every call, and the current player is not
                    // stopped first, unlike the play path.
                    val player = PlayersManager.getInstance().createPlayer(atomEntry.playable, activity)
                    player?.playInFullscreen(
                        playableConfiguration,
                        333,
                        activity
                    )
                    // Resolves true even when createPlayer returned null, because the fullscreen
                    // call is only made through a safe call.
                    promise.resolve(true)
                } else {
                    promise.reject(this::class.java.simpleName, MISSING_CONTEXT_REJECT_MESSAGE)
                }
            }
            else -> promise.reject(this::class.java.simpleName, INVALID_PARAMETERS)
        }

    }

    /**
     * The playable is validated before any player lookup, so a bad type rejects with "Invalid
     * parameters" without stopping the current player. The loading event goes out before play
     * starts, and any start position comes from getPlayableConfiguration.
     */
    @ReactMethod
    fun play(playableMap: ReadableMap, promise: Promise) {

        // Retrieving details of playable requested
        val playable = getPlayable(playableMap)

        if (playable == null) {
            promise.reject(this::class.java.simpleName, INVALID_PARAMETERS)
            return
        }

        // Retrieving requested playable active player instance
        val player = getMatchingPlayerInstance(playableMap, true)

        if (player == null) {
            promise.reject(this::class.java.simpleName, MISSING_CONTEXT_REJECT_MESSAGE)
            return
        }

        // Sending state loading
        sendEvent(PLAYBACK_STATE_LOADING, playable.contentVideoURL, null)

        // Play
       player.play(getPlayableConfiguration(playableMap))

        // Resolve in the end
        promise.resolve(true)

    }

    /**
     * Never creates a player; it acts only when playableStreamUrl matches the current player. No
     * event is sent, so JavaScript learns the new state from broadcasts or from sync.
     */
    @ReactMethod
    fun pause(playableMap: ReadableMap, promise: Promise) {

        // Retrieving requested playable active player instance
        val player = getMatchingPlayerInstance(playableMap, false)

        if (player == null) {
            promise.reject(this::class.java.simpleName, MISSING_CONTEXT_REJECT_MESSAGE)
            return
        }

        // Pause
        player.pause()

        // Resolve in the end
        promise.resolve(true)

    }

    @ReactMethod
    fun seekTo(playableMap: ReadableMap, promise: Promise) {

        // Retrieving requested playable active player instance
        val player = getMatchingPlayerInstance(playableMap, false)

        if (player == null) {
            promise.reject(this::class.java.simpleName, MISSING_CONTEXT_REJECT_MESSAGE)
            return
        }

        // Seek to requested position
        player.seekTo(TimeUnit.MILLISECONDS.convert(playableMap.getInt(POSITION).toLong(), TimeUnit.SECONDS))

        // Sending seeking event
        sendEvent(PLAYBACK_STATE_SEEKING, player.firstPlayable?.contentVideoURL, null)

        // Resolve
        promise.resolve(true)

    }

    @ReactMethod
    fun seekBy(playableMap: ReadableMap, promise: Promise) {

        // Retrieving requested playable active player instance
        val player = getMatchingPlayerInstance(playableMap, false)

        if (player == null) {
            promise.reject(this::class.java.simpleName, MISSING_CONTEXT_REJECT_MESSAGE)
            return
        }

        // Seek relative to current position
        player.seekBy(TimeUnit.MILLISECONDS.convert(playableMap.getInt("delta").toLong(), TimeUnit.SECONDS))

        // Resolve
        promise.resolve(true)

    }

    /**
     * Ignores its argument and reports whichever player is current, resolving true in both
     * branches.
     */
    @ReactMethod
    fun sync(playableMap: ReadableMap?, promise: Promise) {

        // Retrieve current player instance (if exists)
        val player = PlayersManager.getCurrentPlayer()

        // With no player or no loaded playable, JavaScript receives "stopped" with a null URL.
        if (player == null || player.firstPlayable == null) {
            sendEvent(PLAYBACK_STATE_STOPPED, null, null)
        } else {

            // Retrieve playback state, stream url, duration and position (if there are any)
            val playbackState = player.getPlayerState()
            val playableStreamUrl = player.firstPlayable?.contentVideoURL
            val eventInfo = Arguments.createMap()

            // Applying source position (if it was sent)
            val playerPosition = player.getPlaybackPosition()
            // Position and duration are passed through without unit conversion, narrowed to Int,
            // and the keys are left out when the player has no value.
            if (playerPosition != null) eventInfo.putInt(POSITION, playerPosition.toInt())

            // Applying source duration (if it was sent)
            val playerDuration = player.getPlaybackDuration()
            if (playerDuration != null) eventInfo.putInt(DURATION, playerDuration.toInt())

            // Send event over to RN
            sendEvent(getPlayerStateFormat(playbackState), playableStreamUrl, eventInfo)

        }

        // Resolve
        promise.resolve(true)

    }

    override fun onHostResume() {
        // A destroyed activity took the receiver with it; the next one to resume brings it back.
        reactContextWeakReference.get()?.let { registerBroadcaster(it) }
    }

    override fun onHostPause() {
    }

    /**
     * LocalBroadcastManager resolves to one instance per application, so unregistering through the
     * activity removes the receiver registered through the React context. With no current activity
     * the receiver stays registered.
     */
    override fun onHostDestroy() {
        val activity = reactContextWeakReference.get()?.currentActivity
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(trackPlayerBroadcastReceiver)
        }
    }

    private fun registerBroadcaster(context: Context) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        // Registered once at a time, so no event reaches JS twice.
        localBroadcastManager.unregisterReceiver(trackPlayerBroadcastReceiver)
        // Only these two actions reach onReceive; each is handled by a separate branch below.
        val filter = IntentFilter()
        filter.addAction("player_state_change")
        filter.addAction("player_progress_update")
        localBroadcastManager.registerReceiver(trackPlayerBroadcastReceiver, filter)
    }

    /**
     * Intents must carry extras, and the STATE extra must be a PlayerContract.State or the cast
     * throws. Intents without a playableStreamUrl are dropped silently.
     */
    private val trackPlayerBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val playableStreamUrl = intent.extras!!.getString(PLAYABLE_STREAM_URL)

            playableStreamUrl?.let {

                val playbackState = getPlayerStateFormat(intent.extras!!.get(STATE) as PlayerContract.State)

                if (intent.action == "player_state_change") {
                    sendEvent(playbackState, it, null)

                } else if (intent.action == "player_progress_update") {
                    val eventInfo = Arguments.createMap()
                    // Duration and position arrive as longs and are narrowed to Int, and progress
                    // is widened from float to double. Missing numeric extras read as 0.
                    eventInfo.putInt(DURATION, intent.extras!!.getLong(DURATION).toInt())
                    eventInfo.putInt(POSITION, intent.extras!!.getLong(POSITION).toInt())
                    eventInfo.putDouble(PROGRESS, intent.extras!!.getFloat(PROGRESS).toDouble())
                    sendEvent(playbackState, it, eventInfo)
                }

            }
        }
    }

    /**
     * The type is matched case-insensitively, so "VOD" is treated as "vod". A channel is looked up
     * in the account by its integer id turned into a string. A vod is parsed with Gson from
     * "object", and audio takes the playable of an atom entry parsed from "model". Any other type
     * yields null, which makes play reject.
     */
    private fun getPlayable(playableMap: ReadableMap?): Playable? {

        var playable: Playable? = null
        val type = playableMap!!.getString("type")
        if ("channel".equals(type, ignoreCase = true)) {
            val id = playableMap.getInt("id").toString()
            playable = AppData.getAPAccount().getChannel(id) as Playable?
        } else if ("vod".equals(type, ignoreCase = true)) {
            val playableJson = playableMap.getString("object")
            val vodItem = Gson().fromJson(playableJson, APVodItem::class.java)
            playable = vodItem
        } else if ("audio".equals(type, ignoreCase = true)) {
            val atomModelJson = playableMap.getString("model")
            if (atomModelJson != null) {
                val atomEntry = SerializationUtils.fromJson(atomModelJson, APAtomEntry::class.java)
                playable = atomEntry.playable
            }
        }

        return playable

    }

    /**
     * A start position builds a configuration only when it is above zero. For example, 45 seconds
     * gives startTime 45000 ms. Zero, negative or missing positions return null, so the player
     * uses its own default start. The millisecond value is narrowed to Int.
     */
    private fun getPlayableConfiguration(playableMap: ReadableMap?): PlayableConfiguration? {

        var playableConfiguration: PlayableConfiguration? = null
        if (playableMap != null && playableMap.hasKey(POSITION)) {
            val startPositionInSeconds = playableMap.getInt(POSITION)
            if (startPositionInSeconds > 0) {
                playableConfiguration = PlayableConfiguration()
                playableConfiguration.startTime = TimeUnit.SECONDS.toMillis(startPositionInSeconds.toLong()).toInt()
            }
        }

        return playableConfiguration

    }

    /**
     * Only play passes true. In that case the current player is stopped before a replacement is
     * attempted. The stop happens even if no activity or playable is available, and then null is
     * returned.
     */
    private fun getMatchingPlayerInstance(
        playableMap: ReadableMap,
        createIfDiffPlayer: Boolean
    ): PlayerContract? {

        val playableStreamUrl = if (playableMap.hasKey(PLAYABLE_STREAM_URL)) playableMap.getString(PLAYABLE_STREAM_URL) else null
        var player = getMatchingPlayerInstance(playableStreamUrl)

        // If there is no chance to find requested playable in an active player, we create a new instance
        if (player == null && createIfDiffPlayer) {

            PlayersManager.getCurrentPlayer()?.stop()
            val activity = reactContextWeakReference.get()?.currentActivity

            activity?.let {
                val playable = getPlayable(playableMap)
                if (playable != null) player = PlayersManager.getInstance().createPlayer(playable, it)
            }

        }

        return player

    }

    /**
     * A null URL always yields null, so pause and seek calls without playableStreamUrl reject even
     * while something is playing.
     */
    private fun getMatchingPlayerInstance(playableStreamUrl:String?): PlayerContract? {

        // If there is no playable url requested or it doesn't match the url from current player we return null
        if (playableStreamUrl == null)  return null
        val player = PlayersManager.getCurrentPlayer() ?: return null
        val firstPlayable = player.firstPlayable?: return null
        return if (firstPlayable.contentVideoURL == playableStreamUrl) player else null

    }

    /**
     * The given eventInfo map is filled in and emitted itself rather than copied. If the React
     * context is gone, nothing is emitted.
     */
    internal fun sendEvent(
        playbackState: String?,
        playableUrl: String?,
        eventInfo: WritableMap?
    ) {

        // Applying source event (if it was sent)
        val event = (if (eventInfo != null) eventInfo else Arguments.createMap())

        // Applying playback state and stream url
        event.putString(STATE, playbackState)
        event.putString(PLAYABLE_STREAM_URL, playableUrl)

        reactContextWeakReference.get()?.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        )?.emit("playbackStateChanged", event)

    }

    /**
     * Both a null state and any state not listed here become "unknown".
     */
    private fun getPlayerStateFormat(state: PlayerContract.State?): String {
        state?.let {
            return when (it) {
                PlayerContract.State.LoadingPlayable -> PLAYBACK_STATE_LOADING
                PlayerContract.State.Playing -> PLAYBACK_STATE_PLAYING
                PlayerContract.State.Paused -> PLAYBACK_STATE_PAUSED
                PlayerContract.State.Seeking -> PLAYBACK_STATE_SEEKING
                PlayerContract.State.Stop -> PLAYBACK_STATE_STOPPED
                else -> PLAYBACK_STATE_UNKNOWN
            }
        } ?: kotlin.run {
            return PLAYBACK_STATE_UNKNOWN
        }
    }

    /**
     * JavaScript reaches this module under this name.
     */
    override fun getName(): String {
        return "ZappPlayer"
    }
}
