package com.calletro.genericapp

import com.calletro.genericapp.components.model.ComponentMetaData

class ComponentMetadataUtils {
    companion object {
        /**
         * Static entry point for Java callers. Returns null when every element matches.
         */
        @JvmStatic
        fun lastIndexNotTypeof(
            componentsMetadataList: ArrayList<ComponentMetaData>,
            componentType: ComponentMetaData.ComponentType
        ) = componentsMetadataList.lastIndexNotTypeof(componentType)
    }
}
