/*
 * Gson maps the screen JSON onto a tree of these. Each object becomes a ComponentMetaData, and
 * ui_components nests further ones, so a screen is the root and its components are the children.
 * Enum fields are matched by constant name, and a name with no constant becomes null. Setters let
 * callers replace the style, the data source and the analytics screen type after parsing.
 */
package com.calletro.genericapp.components.model;

import com.calletro.genericapp.components.styles.ComponentStyle;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A UI-builder component or screen, as the screen JSON names it: its type, style, data source
 * (id and type), the screen it opens, its header and its inner components. A screen is the
 * component that holds the screen's components, with its refresh and lock settings.
 */
public class ComponentMetaData {

    /**
     * Gson reads component_type by these exact names, so a renamed constant no longer matches
     * screens that use the old name.
     */
    public enum ComponentType {
        SECTION_PICKER, BANNER, TAB_SWIPE, DYNAMIC_COMPONENT_LIST, COMPOSITE_COMPONENT_LIST, LIST, RECYCLER_VIEW,
        GRID, CAROUSEL, DOUBLE_COLUMN, STANDINGS, FIXTURES, LIVE_TICKER, SQUAD, TOP_PLAYER, TRANSFERS, LIVE_MATCH,
        INFO, STATS, FIXTURES_MOTORSPORT_CALENDAR, FIXTURES_MOTORSPORT_SCHEDULE, FIXTURES_TENNIS_CALENDAR,
        RN_INLINE_VIDEO, FIXTURES_TENNIS_GRAND_SLAM_CALENDAR, MATCH_BOX, NEXT_GP
    }

    public enum DataSourceType {
        ATOM_FEED, WEB_URL, PRELOADED_DATA, CATEGORY, COLLECTION, CHANNEL, DOWNLOADS;

        /** The type of that name, any case, or null. */
        public static DataSourceType fromName(String name) {
            // Case is ignored, so "category" gives CATEGORY. A null name matches nothing and gives
            // null.
            for (DataSourceType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    @SerializedName("component_type")
    private ComponentType componentType;
    /**
     * RecyclerBaseAdapter reads the cell layout name from this style, so list components need one.
     * setComponentStyle can swap it after parsing.
     */
    @SerializedName("style")
    private ComponentStyle componentStyle;
    @SerializedName("aspect_ratio")
    private float aspectRatio;
    @SerializedName("empty_text")
    private String emptyText;
    /**
     * Read from the key "header" and null when absent; CellClickAnalyticsUtil dereferences it.
     */
    private ComponentHeaderMetaData header;
    @SerializedName("data_source_id")
    private String dataSourceId;
    @SerializedName("data_source_ui_tag")
    private String dataSourceUiTag;
    /**
     * HeaderGenericActivity and RecyclerBaseAdapter pass these constants' names as strings in
     * their data source holders.
     */
    @SerializedName("source_type")
    private DataSourceType sourceType;
    /** The screen this component opens. */
    @SerializedName("screen_id")
    private String screenID;
    private String title;
    /**
     * Starts empty, so a component without ui_components has an empty list rather than null. The
     * getter returns this same list, so changes made through it change the component.
     */
    @SerializedName("ui_components")
    private ArrayList<ComponentMetaData> components = new ArrayList<>();
    /** Seconds between automatic refreshes; none when 0. */
    @SerializedName("refresh_rate")
    private int refreshRate;
    @SerializedName("show_refresh_bubble")
    private boolean showRefreshBubble;
    /**
     * The JSON key parent_lock fills validationLockEnabled.
     */
    @SerializedName("parent_lock")
    private boolean validationLockEnabled;
    @SerializedName("rtl")
    private boolean rtl;
    @SerializedName("analytics_screen_name")
    private String analyticsScreenName;
    /**
     * Has no SerializedName, so Gson reads the key "analyticsScreenType"; setAnalyticsScreenType
     * can set it after parsing.
     */
    private String analyticsScreenType;

    public ComponentType getComponentType() {
        return componentType;
    }

    public ComponentStyle getComponentStyle() {
        return componentStyle;
    }

    public void setComponentStyle(ComponentStyle componentStyle) {
        this.componentStyle = componentStyle;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public ComponentHeaderMetaData getHeader() {
        return header;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    /** A banner component's data source is its ad unit. */
    public String getAdUnitId() {
        // Shares the data source field, so setDataSourceId changes the ad unit as well.
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getDataSourceUiTag() {
        return dataSourceUiTag;
    }

    public DataSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(DataSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getScreenID() {
        return screenID;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ComponentMetaData> getComponents() {
        return components;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public boolean isShowRefreshBubble() {
        return showRefreshBubble;
    }

    public boolean isValidationLockEnabled() {
        return validationLockEnabled;
    }

    public boolean isRTL() {
        return rtl;
    }

    public String getAnalyticsScreenName() {
        return analyticsScreenName;
    }

    public String getAnalyticsScreenType() {
        return analyticsScreenType;
    }

    public void setAnalyticsScreenType(String analyticsScreenType) {
        this.analyticsScreenType = analyticsScreenType;
    }
}
