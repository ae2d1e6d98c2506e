/*
 * Rx callback that sets the emitted drawable on the logo view; a null emission clears the logo.
 */
package com.calletro.applicastertoolbar

import android.graphics.drawable.Drawable
import android.widget.ImageView
import rx.functions.Action1

class LogoImageSubscriber(private val view: ImageView) : Action1<Drawable> {

    override fun call(drawable: Drawable?) {
        bindLogo(drawable)
    }

    fun bindLogo(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}
