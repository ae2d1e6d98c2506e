package com.calletro.genericapp.components.views

import android.view.View
import com.calletro.util.OSUtil

/**
 * True when the view's x position lies within the screen width.
 */
fun View.horizontallyInScreen(): Boolean {
    // Only the left edge is tested, so a view that starts on screen but runs past the right edge
    // still counts; x equal to the screen width does not.
    return x >= 0 && x < OSUtil.getScreenWidth(context)
}
