/*
 * Looks up a cell style in the family, then lets ScreenSizeHelper choose between that cell's phone
 * and tablet layouts. A null style skips the lookup. On a tablet, a cell with no tablet_layout
 * gives the phone layout.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;

/**
 * A cell style of a family to the name of the cell layout for this device.
 */
public class CellDataMapper {

    private final ScreenSizeHelper screenSizeHelper;

    public CellDataMapper(ScreenSizeHelper screenSizeHelper) {
        this.screenSizeHelper = screenSizeHelper;
    }

    /** Null when the family has no such cell style. */
    public String map(FamilyEntity family, String cellStyle) {
        FamilyEntity.Cell cell = cellStyle != null ? family.getCell(cellStyle) : null;
        return cell != null ? screenSizeHelper.pick(cell.layout, cell.tabletLayout) : null;
    }
}
