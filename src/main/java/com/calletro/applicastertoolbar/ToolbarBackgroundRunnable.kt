/*
 * Runnable that paints the toolbar's current view with a solid color when run.
 */
package com.calletro.applicastertoolbar

class ToolbarBackgroundRunnable(private val color: Int, private val toolbar: CalletroToolbar) : Runnable {

    override fun run() {
        toolbar.toolbarLayout.toolbarView?.setBackgroundColor(color)
    }
}
