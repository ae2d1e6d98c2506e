/*
 * Inflates the UI-builder toolbar layout into the given stub on construction, then looks up its
 * title container, logo and title by id. The stub's layout is set before inflating. Because
 * inflate replaces the stub in its parent, each stub serves one instance only.
 */
package com.calletro.applicastertoolbar.layout

import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.calletro.util.ui.CustomTextView
import com.calletro.zapproot.R

/**
 * The UI-builder toolbar, inflated into the activity's toolbar stub.
 */
class ViewStubToolbarLayout(stub: ViewStub) : ToolbarLayout {

    private val toolbar: Toolbar = stub.run {
        layoutResource = R.layout.uibuilder_toolbar
        inflate() as Toolbar
    }

    override var toolbarView: Toolbar? = toolbar
    override val mainContainer: View? = toolbar.findViewById(R.id.title_and_logo_container)
    override val logoView: ImageView? = toolbar.findViewById(R.id.logo)
    override val titleView: CustomTextView? = toolbar.findViewById(R.id.title)
    override val navBarLayout = R.layout.navbar_button
    override val actionButtonId = R.id.action_icon
    override val menuIconId = R.drawable.toolbar_default_hamburger
    override val backButtonId = R.drawable.toolbar_default_back
}
