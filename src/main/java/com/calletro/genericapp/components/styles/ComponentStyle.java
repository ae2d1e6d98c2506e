/*
 * Holds a component's layout settings as Gson reads them from JSON, and turns layout names into
 * Android layout resource ids through OSUtil. The constructor sets four of the fields. Nothing in
 * the class assigns bannerType, so it stays null unless the JSON has a banner_type key, and its
 * getter then falls back to BANNER.
 */
package com.calletro.genericapp.components.styles;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * The layouts a component shows, by resource name: its own, its cells' and its header's, and the
 * number of columns of a grid.
 */
public class ComponentStyle {

    @SerializedName("layout")
    private String componentLayout;
    @SerializedName("cell_layout")
    private String cellLayoutName;
    @SerializedName("header_layout")
    private String headerLayoutName;
    /**
     * Has no serialized name, so Gson reads it from the key columns; it is 0 when absent, which
     * RecyclerListLayout treats as no grid, or as two columns for a double column.
     */
    private int columns;
    @SerializedName("banner_type")
    private String bannerType;

    public ComponentStyle(String componentLayout, String cellLayoutName, String headerLayoutName, int columns) {
        this.componentLayout = componentLayout;
        this.cellLayoutName = cellLayoutName;
        this.headerLayoutName = headerLayoutName;
        this.columns = columns;
    }

    /** The size a banner component asks for (BANNER, BOX_BANNER…); BANNER when the style names none. */
    public String getBannerType() {
        return bannerType != null ? bannerType : "BANNER";
    }

    public String getComponentLayout() {
        return componentLayout;
    }

    /**
     * Unlike getComponentLayoutId there is no fallback name: the UI builder's layout name is
     * looked up exactly as given.
     */
    public int getComponentUiBuilderLayoutId(String layoutName) {
        return OSUtil.getLayoutResourceIdentifier(layoutName);
    }

    /**
     * Outside the UI builder a component without a layout name takes the one named after its
     * type: component_list for LIST.
     */
    public int getComponentLayoutId(ComponentMetaData.ComponentType type, String layoutName) {
        return OSUtil.getLayoutResourceIdentifier(StringUtil.isNotEmpty(layoutName) ? layoutName
                : "component_" + type.name().toLowerCase(Locale.US));
    }

    public String getCellLayoutName() {
        return cellLayoutName;
    }

    public String getHeaderLayoutName() {
        return headerLayoutName;
    }

    public int getColumns() {
        return columns;
    }
}
