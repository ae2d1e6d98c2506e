/*
 * Decides whether a screen hands its single child component a source of its own instead of loading
 * the screen's, using the child count, header targeting and the screen's data source id.
 */
package com.calletro.genericapp.components.utils;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.util.StringUtil;

public class ComponentMetaDataHelper {

    /**
     * A screen of one component gives that component its own source, when a header targets it
     * with one or the screen has one.
     */
    public boolean willLoadSingleChildComponentDirectly(ComponentMetaData metaData, boolean targetedByHeader) {
        // A screen with zero or two or more components gives false whatever the header or source;
        // an empty data source id counts as none.
        return metaData.getComponents().size() == 1 && (targetedByHeader || StringUtil.isNotEmpty(metaData.getDataSourceId()));
    }
}
