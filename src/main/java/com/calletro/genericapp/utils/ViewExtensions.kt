/*
 * Two View helpers: a suspending poll that waits one frame-length delay at a time until a view
 * reaches a minimum height, and an ancestry check that walks up parent links.
 */
package com.calletro.genericapp.utils

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.experimental.delay

/** The time between two looks at a view's height: a frame. */
private const val FRAME_MILLIS = 16L

/**
 * Suspends until the view is at least minHeight pixels high or timeoutMs have passed, and gives
 * its height then.
 */
suspend fun View.waitForRenderMinHeightWithTimout(minHeight: Int, timeoutMs: Long): Int? {
    val end = SystemClock.uptimeMillis() + timeoutMs
    // Height is checked before each delay, so a view already tall enough returns without
    // suspending. With timeoutMs 100 the loop delays about seven times at most.
    while (height < minHeight && SystemClock.uptimeMillis() < end) {
        delay(FRAME_MILLIS)
    }
    // On timeout this returns the current height, which may be below minHeight; it is never null.
    return height
}

/** True when the view is parent or lies inside it. */
fun View.isChildOf(parent: View): Boolean = this == parent || (this.parent as? View)?.isChildOf(parent) == true
