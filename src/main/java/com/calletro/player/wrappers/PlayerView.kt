package com.calletro.player.wrappers

/**
 * A view that plays content, as an ExoPlayerWrapperFactory builds it.
 */
interface PlayerView
