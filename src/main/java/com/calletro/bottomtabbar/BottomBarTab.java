/*
 * Builds one bottom-bar tab: a vertical, centred, clickable layout holding an optional icon above
 * a title. The constructor fills both views from a navigation item and loads the icon
 * asynchronously. Later, applyStyle recolours and resizes the title and sets the selected state,
 * and the bar reads back the tab's index and views through the getters.
 */
package com.calletro.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.bottomtabbar.style.ZappStyle;
import com.calletro.loader.image.ReactiveImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.util.TextUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;

/**
 * One tab of the bottom bar: the item's icon over its title.
 */
public class BottomBarTab extends LinearLayout {

    public enum Type {
        FIXED, SHIFTING, TABLET
    }

    /**
     * These are the defaults applyStyle uses when no style colour applies; a style colour replaces
     * both of them.
     */
    private static final int ACTIVE_COLOR = 0xFF1A237E;
    private static final int INACTIVE_COLOR = Color.GRAY;

    private final AppCompatImageView iconView;
    private final TextView titleView;
    private final int indexInTabContainer;

    BottomBarTab(Context context, NavigationMenuItem item, int indexInTabContainer) {
        super(context);
        this.indexInTabContainer = indexInTabContainer;
        setId(View.generateViewId());
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // The tab gets 6 dp of padding and a 24 dp icon, converted to pixels for the screen's
        // density.
        int padding = ViewUtils.dpToPixel(context, 6);
        setPadding(padding, padding, padding, padding);

        iconView = new AppCompatImageView(context);
        int iconSize = ViewUtils.dpToPixel(context, 24);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        if (StringUtil.isNotEmpty(item.iconUrl)) {
            // The drawable arrives later and the icon stays empty until then; a load error hides
            // the icon, so the title is centred alone.
            new ReactiveImageLoader().getDrawable(item.iconUrl, context)
                    .subscribe(iconView::setImageDrawable, error -> iconView.setVisibility(GONE));
        } else {
            iconView.setVisibility(GONE);
        }

        titleView = new TextView(context);
        titleView.setText(item.getName());
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    int getIndexInTabContainer() {
        return indexInTabContainer;
    }

    AppCompatImageView getIconView() {
        return iconView;
    }

    /**
     * Always FIXED here: SHIFTING and TABLET are never returned by this class.
     */
    Type getType() {
        return Type.FIXED;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The style of a chosen or other tab; without a style, the bar's own colours.
     */
    void applyStyle(boolean active, ZappStyle style) {
        // A style colour wins over the state colour, so a given style colours a tab the same
        // whether it is active or not.
        int color = active ? ACTIVE_COLOR : INACTIVE_COLOR;
        if (style != null && StringUtil.isNotEmpty(style.getColor())) {
            try {
                color = Color.parseColor(style.getColor());
            } catch (IllegalArgumentException e) {
                // the bar's own colour
            }
        }
        titleView.setTextColor(color);
        // A size of 0 or less, or a null style, leaves the previous text size and font in place,
        // so earlier styling persists.
        if (style != null && style.getFontSize() > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getFontSize());
        }
        if (style != null && StringUtil.isNotEmpty(style.getFont())) {
            TextUtil.setTextFont(titleView, style.getFont());
        }
        setSelected(active);
    }
}
