/*
 * Holds the side menu's colours in a process-wide singleton. menuStyle is set from outside, and
 * init replaces the fallback colours with the app's colour resources. Each getter parses the style
 * value again on every call. Until init runs, the fallbacks are white, black and light grey.
 */
package com.calletro.zapproot.internal.navigation.sidemenu.list

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.calletro.zapproot.R
import com.google.gson.JsonObject

/**
 * The colours of the side menu's list: the menu navigation's style JSON ("background_color",
 * "text_color", "selected_background_color"), else the app's own colours.
 */
object SideMenuListStyle {

    var menuStyle: JsonObject? = null
    var menuAssets: JsonObject? = null

    private var defaultBackgroundColor = Color.WHITE
    private var defaultTextColor = Color.BLACK
    private var defaultSelectedBackgroundColor = Color.LTGRAY

    fun init(context: Context) {
        defaultBackgroundColor = ContextCompat.getColor(context, R.color.side_menu_background)
        defaultTextColor = ContextCompat.getColor(context, R.color.side_menu_text)
        defaultSelectedBackgroundColor = ContextCompat.getColor(context, R.color.side_menu_selected_background)
    }

    fun backgroundColor() = color("background_color", defaultBackgroundColor)

    fun textColor() = color("text_color", defaultTextColor)

    fun selectedBackgroundColor() = color("selected_background_color", defaultSelectedBackgroundColor)

    /**
     * A missing or unreadable colour gives the default.
     */
    private fun color(key: String, default: Int): Int = try {
        // "#FF0000" gives red. A null menuStyle or a missing key falls back to the default. A JSON
        // null, or a bad string such as "not-a-colour", throws and is caught below.
        menuStyle?.get(key)?.asString?.let { Color.parseColor(it) } ?: default
    } catch (e: RuntimeException) {
        default
    }
}
