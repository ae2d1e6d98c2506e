/*
 * Views and resource ids of an inflated toolbar, for code that builds the toolbar's title, logo
 * and buttons without knowing the layout. Each view may be null when its layout lacks it.
 */
package com.calletro.applicastertoolbar.layout

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import com.calletro.util.ui.CustomTextView

/**
 * The views of an inflated toolbar, and the resources its buttons use.
 */
interface ToolbarLayout {
    var toolbarView: Toolbar?
    val mainContainer: View?
    val logoView: ImageView?
    val titleView: CustomTextView?
    /** The layout of a nav-bar button. */
    val navBarLayout: Int
    /** The view id of the hamburger or back button. */
    val actionButtonId: Int
    /** The drawable of the hamburger when no asset is loaded. */
    val menuIconId: Int
    /** The drawable of the back button when no asset is loaded. */
    val backButtonId: Int
}
