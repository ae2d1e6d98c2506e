/*
 * Rx callback that shows the loaded menu icon and makes each tap toggle the configurator's menu.
 */
package com.calletro.applicastertoolbar

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.calletro.zapproot.RootActivityManager
import rx.functions.Action1

class ToggleMenuSubscriber(private val view: ImageView, private val configurator: RootActivityManager.ContentConfigurator) : Action1<Drawable> {

    override fun call(drawable: Drawable?) {
        bindToggleIcon(drawable)
    }

    fun bindToggleIcon(drawable: Drawable?) {
        view.setImageDrawable(drawable)
        view.setOnClickListener {
            // The open state is read on each tap, so the toggle still works if the menu was opened
            // or closed elsewhere.
            if (configurator.isMenuOpen()) {
                configurator.closeMenu()
            } else {
                configurator.openMenu()
            }
        }
    }
}
