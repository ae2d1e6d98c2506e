/*
 * Simple XML model of a family file. The family root holds component and cell elements directly,
 * and strict=false ignores unknown elements and attributes. getComponent and getCell scan in file
 * order and return the first entry whose attribute equals the key. A later entry with a duplicate
 * type or style is therefore never used.
 */
package com.calletro.genericapp.zapp.uibuilder.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * A UI-builder family: the layout of each component type, with its header layout and grid
 * columns, and the cell layout of each cell style (a tablet one where it differs).
 */
@Root(name = "family", strict = false)
public class FamilyEntity {

    @ElementList(entry = "component", inline = true, required = false)
    List<Component> components = new ArrayList<>();

    @ElementList(entry = "cell", inline = true, required = false)
    List<Cell> cells = new ArrayList<>();

    /** The entry of that component type, or null. */
    public Component getComponent(String type) {
        for (Component component : components) {
            // The comparison is case-sensitive, so composite_component_list does not match a type
            // of COMPOSITE_COMPONENT_LIST.
            if (component.type.equals(type)) {
                return component;
            }
        }
        return null;
    }

    /** The entry of that cell style, or null. */
    public Cell getCell(String style) {
        for (Cell cell : cells) {
            if (cell.style.equals(style)) {
                return cell;
            }
        }
        return null;
    }

    public static class Component {
        @Attribute
        public String type;
        @Attribute
        public String layout;
        @Attribute(required = false)
        public String header;
        /**
         * An optional int attribute that stays 0 when the file leaves it out.
         */
        @Attribute(required = false)
        public int columns;
    }

    public static class Cell {
        @Attribute
        public String style;
        @Attribute
        public String layout;
        /**
         * When this is null, ScreenSizeHelper keeps the phone layout on a tablet as well.
         */
        @Attribute(name = "tablet_layout", required = false)
        public String tabletLayout;
    }
}
