/*
 * Resolves toolbar appearance from optional navigation metadata: per-screen title and logo
 * visibility, asset URLs, font, colours, background and state. Every getter tolerates null
 * metadata or style, giving null or View.GONE. A screen counts as home when its id equals the
 * metadata's homeScreenId. When the style asks for a logo on the home screen, the logo replaces
 * the title there whatever the presentation style.
 */
package com.calletro.applicastertoolbar

import android.view.View
import android.view.ViewStub
import com.calletro.applicastertoolbar.layout.ViewStubToolbarLayout
import com.calletro.util.StringUtil
import com.calletro.zapproot.model.NavigationAssets
import com.calletro.zapproot.model.NavigationStyle
import com.calletro.zapproot.model.ToolbarNavigationMetaData

class ToolbarStyleResolver(private val metaData: ToolbarNavigationMetaData?,
                           private val isMainActivity: Boolean,
                           private val isTablet: Boolean) {

    private val assets: NavigationAssets? = metaData?.assets
    private val navigationStyle: NavigationStyle? = metaData?.style

    fun getNavigationStyle(): NavigationStyle? = navigationStyle

    /**
     * Example: TITLE style, homescreenShowLogo true and screenId equal to homeScreenId gives GONE;
     * on any other screen it gives VISIBLE.
     */
    fun getTitleVisibility(screenId: String?): Int =
            if (navigationStyle != null)
                if (NavigationStyle.PresentationStyle.TITLE ==
                        navigationStyle.presentationStyle && !isHomeScreenWithLogo(screenId))
                    View.VISIBLE
                else View.GONE
            else View.GONE

    /**
     * The non-null assertion depends on callers checking navigationStyle first, as both visibility
     * getters do.
     */
    private fun isHomeScreenWithLogo(screenId: String?): Boolean =
            navigationStyle!!.homescreenShowLogo && isHomeScreen(screenId)

    /**
     * Not simply the inverse of the title result: with a presentation style other than TITLE or
     * LOGO, off the home-with-logo screen, both are GONE.
     */
    fun getLogoVisibility(screenId: String?): Int =
            if (navigationStyle != null)
                if (NavigationStyle.PresentationStyle.LOGO == navigationStyle.presentationStyle ||
                        isHomeScreenWithLogo(screenId))
                    View.VISIBLE
                else View.GONE
            else View.GONE

    fun getLogoUrl(): String? = assets?.appLogoUrl

    fun getBackIconUrl(): String? = assets?.backButtonUrl

    fun getMenuIconUrl(): String? = assets?.menuButtonUrl

    /**
     * Only a screenId that StringUtil.isNotEmpty accepts is compared, so an empty id never matches
     * an empty homeScreenId.
     */
    fun isHomeScreen(screenId: String?) =
            if (StringUtil.isNotEmpty(screenId)) screenId == metaData?.homeScreenId
            else false

    fun getFontStyle(): String? = navigationStyle?.fontName

    /**
     * Tablets read only titleSizeTablet, with no fallback to titleSize when it is null.
     */
    fun getFontSize() = if (isTablet) navigationStyle?.titleSizeTablet else navigationStyle?.titleSize

    fun getTitleColor(): String? = navigationStyle?.titleColor

    /**
     * Builds a new wrapper around the given stub on each call.
     */
    fun getToolbarLayout(toolbarStub: ViewStub): ViewStubToolbarLayout = ViewStubToolbarLayout(toolbarStub)

    fun getBackgroundStyle(): NavigationStyle.BackgroundStyle? =
            navigationStyle?.backgroundStyle

    fun getBackgroundImageUrl(): String? = navigationStyle?.backgroundImageUrl

    fun getBackgroundColor(): String? = navigationStyle?.backgroundColor

    fun getToolbarState(): NavigationStyle.State? = navigationStyle?.state
}
