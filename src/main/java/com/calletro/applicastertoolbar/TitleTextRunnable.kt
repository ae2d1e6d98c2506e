/*
 * Runnable that setTitle posts to the main thread to write the given title into a title view.
 */
package com.calletro.applicastertoolbar

import com.calletro.util.ui.CustomTextView

class TitleTextRunnable(private val view: CustomTextView,
                          private val toolbar: CalletroToolbar,
                          private val title: String?) : Runnable {

    override fun run() {
        view.setText(title)
    }
}
