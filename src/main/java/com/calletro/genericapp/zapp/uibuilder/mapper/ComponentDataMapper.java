/*
 * Reads one component's JSON into ComponentMetaData with Gson, then changes it in three ways. It
 * sets a ComponentStyle from the family entry for its type and the cell layout of its cell_style.
 * It URL-decodes the source id of feed and web sources. It replaces each inner component with a
 * recursive mapping of the matching ui_components entry. The same family serves the whole tree.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A component of the screen JSON, with its inner components, to its metadata: its style from the
 * family (its type's layouts, the cell layout of its "styles" cell_style), and the URL of a web
 * or feed source decoded.
 */
public class ComponentDataMapper {

    private final CellDataMapper cellDataMapper;
    private final WebUrlDecoder webUrlDecoder;
    private final Gson gson = new Gson();

    public ComponentDataMapper(CellDataMapper cellDataMapper, WebUrlDecoder webUrlDecoder) {
        this.cellDataMapper = cellDataMapper;
        this.webUrlDecoder = webUrlDecoder;
    }

    public ComponentMetaData map(JsonObject json, FamilyEntity family) {
        // component_type must parse to a ComponentType, because its name is read on the next line.
        ComponentMetaData metaData = gson.fromJson(json, ComponentMetaData.class);
        // The enum constant name must equal the family's type attribute exactly; for example
        // COMPOSITE_COMPONENT_LIST matches only a component whose type is
        // COMPOSITE_COMPONENT_LIST.
        FamilyEntity.Component component = family.getComponent(metaData.getComponentType().name());
        // A missing styles object is treated as empty, so the cell_style lookup yields null and
        // there is no cell layout.
        JsonObject styles = json.has("styles") ? json.getAsJsonObject("styles") : new JsonObject();
        String cellLayout = cellDataMapper.map(family, styles.has("cell_style") ? styles.get("cell_style").getAsString() : null);
        // If the family has no entry for this type, the style is left as Gson parsed it, and the
        // cell layout found above is not used.
        if (component != null) {
            metaData.setComponentStyle(new ComponentStyle(component.layout, cellLayout, component.header, component.columns));
        }
        // Only these two source kinds are decoded; every other source id is left as it is.
        if (metaData.getSourceType() == ComponentMetaData.DataSourceType.ATOM_FEED
                || metaData.getSourceType() == ComponentMetaData.DataSourceType.WEB_URL) {
            metaData.setDataSourceId(webUrlDecoder.decode(metaData.getDataSourceId()));
        }
        JsonArray inner = json.has("ui_components") ? json.getAsJsonArray("ui_components") : new JsonArray();
        for (int i = 0; i < inner.size(); i++) {
            // Overwrites index i with the recursive mapping, so getComponents must already hold at
            // least as many entries as ui_components, in the same order.
            metaData.getComponents().set(i, map(inner.get(i).getAsJsonObject(), family));
        }
        return metaData;
    }
}
