/*
 * Turns a screen's JSON into the JSON of one top-level component and hands it to
 * ComponentDataMapper with the screen's family. The screen JSON is copied first, then given a
 * default component_type, a title and an analytics screen name. getFamilyName picks which family
 * the caller should fetch before calling map.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;
import com.google.gson.JsonObject;

/**
 * A screen of the app's layout to the metadata of its generic screen: a composite list of its
 * ui_components unless it names another component_type, titled with the screen's name, with its
 * refresh, bubble and parent-lock settings. The screen names its family, and may name another
 * for tablets.
 */
public class ScreenDataMapper {

    private final ComponentDataMapper componentDataMapper;
    private final ScreenSizeHelper screenSizeHelper;

    public ScreenDataMapper(ComponentDataMapper componentDataMapper, ScreenSizeHelper screenSizeHelper) {
        this.componentDataMapper = componentDataMapper;
        this.screenSizeHelper = screenSizeHelper;
    }

    /**
     * On a tablet with a tablet_family this returns tablet_family, and otherwise family; it
     * returns null when the one picked is missing.
     */
    public String getFamilyName(JsonObject screen) {
        return screenSizeHelper.pick(string(screen, "family"), string(screen, "tablet_family"));
    }

    public ComponentMetaData map(JsonObject screen, FamilyEntity family) {
        // Works on a deep copy, so the caller's screen JSON stays unchanged.
        JsonObject json = screen.deepCopy();
        // A component_type the screen names itself is kept.
        if (!json.has("component_type")) {
            json.addProperty("component_type", ComponentMetaData.ComponentType.COMPOSITE_COMPONENT_LIST.name());
        }
        // A missing or null name makes string return null, which addProperty stores as JSON null.
        json.addProperty("title", string(screen, "name"));
        // Adds the raw name element; when the name is missing, get returns null and add stores
        // JSON null.
        json.add("analytics_screen_name", screen.get("name"));
        return componentDataMapper.map(json, family);
    }

    /**
     * Missing keys and JSON null both give null; an object or array value makes getAsString throw.
     */
    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
