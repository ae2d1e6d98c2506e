/*
 * Builds a PlayerView for a given Android Context when asked.
 */
package com.calletro.player.wrappers

import android.content.Context

interface ExoPlayerWrapperFactory {
	fun getExoPlayerWrapper(context: Context): PlayerView
}
