/*
 * Turns a numeric download state ID into a State value, computed once at construction, alongside a
 * mutable progress number.
 */
package com.calletro.downloader

/**
 * it wraps Download's state ID and state.
 */
class DownloadState constructor(private var stateId: Int = 7, var progress: Int = 0) {
    val state: State = getState(stateId)

    fun getState(stateId: Int): State {
        // Unlisted IDs such as 6 or -1 fall back to STATE_QUEUED, and the default ID 7 gives
        // STATE_RESTARTING.
        return when (stateId) {
            0 -> State.STATE_QUEUED
            1 -> State.STATE_STOPPED
            2 -> State.STATE_DOWNLOADING
            3 -> State.STATE_COMPLETED
            4 -> State.STATE_FAILED
            5 -> State.STATE_REMOVING
            7 -> State.STATE_RESTARTING
            else -> State.STATE_QUEUED
        }
    }

    enum class State {
        STATE_QUEUED, STATE_STOPPED, STATE_DOWNLOADING, STATE_COMPLETED, STATE_FAILED, STATE_REMOVING,
        STATE_RESTARTING
    }
}
