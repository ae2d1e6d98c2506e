/*
 * Fills in each child component's data source from its parent screen, then hands the metadata to
 * the fragment's onGenericSetDataLoaded. It runs synchronously and changes the metadata in place.
 */
package com.calletro.genericapp.loaders;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.util.StringUtil;

/**
 * Gives a generic screen's components their data: a component without a source of its own
 * shows the screen's.
 */
public class GenericSetFragmentLoader {

    private final GenericSetBaseFragment fragment;

    public GenericSetFragmentLoader(GenericSetBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void loadGenericSetData(ComponentMetaData metaData) {
        for (ComponentMetaData component : metaData.getComponents()) {
            // A downloads component keeps its empty source; any other component with an empty id
            // takes both the id and the type from the parent.
            if (StringUtil.isEmpty(component.getDataSourceId()) && component.getSourceType() != ComponentMetaData.DataSourceType.DOWNLOADS) {
                component.setDataSourceId(metaData.getDataSourceId());
                component.setSourceType(metaData.getSourceType());
            }
        }
        fragment.onGenericSetDataLoaded(metaData);
    }
}
