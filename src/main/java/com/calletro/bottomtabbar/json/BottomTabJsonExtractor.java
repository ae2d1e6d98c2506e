/*
 * Reads each bar setting from a style JSON object through one lookup that tolerates nulls, and
 * falls back to a fixed default when the style, the key or its value is absent. Item styles are
 * passed on as JSON text for TabItemStyle to parse.
 */
package com.calletro.bottomtabbar.json;

import com.calletro.bottomtabbar.BottomBar;
import com.calletro.bottomtabbar.style.TabItemStyle;
import com.calletro.bottomtabbar.style.ZappStyle;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The bar's settings in the menu navigation's style JSON, under the keys of the plugin
 * configuration; a missing style or key gives the bar's default.
 */
public class BottomTabJsonExtractor {

    static final String TINT_COLOR = "tab_bar_tint_color";
    static final String TITLE_VERTICAL_OFFSET = "tab_bar_item_title_vertical_offset";
    static final String POSITIONING = "tab_bar_item_positioning";
    static final String STYLE_INACTIVE = "tab_bar_item_style_unselected";
    static final String STYLE_ACTIVE = "tab_bar_item_style_selected";
    static final String TEXT_HIDDEN = "tab_bar_item_text_hidden";

    public static String extractTintColorString(JsonObject style) {
        JsonElement color = get(style, TINT_COLOR);
        // A present value that is not a JSON primitive makes getAsString throw instead of falling
        // back to the default.
        return color != null ? color.getAsString() : "FFFFFFF2";
    }

    public static int extractTitleVerticalOffset(JsonObject style) {
        JsonElement offset = get(style, TITLE_VERTICAL_OFFSET);
        return offset != null ? offset.getAsInt() : 0;
    }

    /**
     * 1 is FILL, 2 CENTERED, anything else AUTOMATIC.
     */
    public static BottomBar.ItemPositioningMode extractPositioningMode(JsonObject style) {
        JsonElement mode = get(style, POSITIONING);
        // For example, 2 gives CENTERED; a missing key gives 0 and so AUTOMATIC, and so does 3.
        int value = mode != null ? mode.getAsInt() : 0;
        return value == 1 ? BottomBar.ItemPositioningMode.FILL
                : value == 2 ? BottomBar.ItemPositioningMode.CENTERED : BottomBar.ItemPositioningMode.AUTOMATIC;
    }

    public static ZappStyle extractInactiveStyle(JsonObject style) {
        return extractStyle(style, STYLE_INACTIVE);
    }

    public static ZappStyle extractActiveStyle(JsonObject style) {
        return extractStyle(style, STYLE_ACTIVE);
    }

    public static boolean extractShouldHideTitles(JsonObject style) {
        JsonElement hidden = get(style, TEXT_HIDDEN);
        // Only a present true hides the titles; a missing or null value means they are shown.
        return hidden != null && hidden.getAsBoolean();
    }

    private static ZappStyle extractStyle(JsonObject style, String key) {
        JsonElement itemStyle = get(style, key);
        // toString re-serializes the element as JSON; a null return means no style, which
        // applyStyle treats as the bar's own colours.
        return itemStyle != null ? new TabItemStyle(itemStyle.toString()) : null;
    }

    private static JsonElement get(JsonObject style, String key) {
        // Missing keys and explicit JSON nulls are treated alike, so {"tab_bar_tint_color": null}
        // still gets the default.
        return style != null && style.has(key) && !style.get(key).isJsonNull() ? style.get(key) : null;
    }
}
