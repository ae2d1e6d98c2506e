/*
 * Gathers playables and hands them to one full-screen player. playAllDS loads a feed
 * asynchronously and plays the entries that have a stream once the feed arrives; playAllLocal
 * plays local items at once. Both end in play, which builds the player through PlayersManager with
 * OSUtil's context. Nothing is kept between calls.
 */
package com.calletro.util.playall

import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.plugin_manager.playersmanager.Playable
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager
import com.calletro.util.APLogger
import com.calletro.util.OSUtil

/**
 * Plays every item of a screen, in order or shuffled: the entries of a data source, or local items
 * such as the favorites.
 */
object PlayAllUtil {

    private const val TAG = "PlayAllUtil"

    /**
     * Loads the data source (its id is the feed's URL) and plays its entries that have a stream.
     */
    fun playAllDS(key: String?, shuffle: Boolean) {
        if (key.isNullOrEmpty()) {
            return
        }
        // take(1) acts only on the first feed the repository emits, so a later emission starts no
        // second player. Entries without a contentVideoURL are dropped, and a load error is only
        // logged.
        AtomFeedRepository(key).fetchData().take(1).subscribe({ feed ->
            play(feed.entries.orEmpty().map { it.playable }.filter { !it.contentVideoURL.isNullOrEmpty() }, shuffle)
        }, { error -> APLogger.error(TAG, "cannot load $key", error) })
    }

    /** Plays the local items of the key (see PlayAllLocalHelper). */
    fun playAllLocal(key: String?, shuffle: Boolean) {
        play(PlayAllLocalHelper.getLocalItems(key.orEmpty()), shuffle)
    }

    /** Starts no player when there is nothing to play. */
    private fun play(playables: List<Playable>, shuffle: Boolean) {
        if (playables.isEmpty()) {
            return
        }
        val context = OSUtil.getContext()
        // shuffled() returns a new random order and leaves the given list as it was.
        val player = PlayersManager.getInstance().createPlayer(if (shuffle) playables.shuffled() else playables, context)
        player.playInFullscreen(null, 333, context)
    }
}
