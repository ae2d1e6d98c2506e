/*
 * Finds the last list entry whose component type differs from a given type, for both Kotlin and
 * Java callers.
 */
package com.calletro.genericapp

import com.calletro.genericapp.components.model.ComponentMetaData

class ComponentMetadataUtils {
    companion object {
        @JvmStatic
        fun lastIndexNotTypeof(
            componentsMetadataList: ArrayList<ComponentMetaData>,
            componentType: ComponentMetaData.ComponentType
        ) = componentsMetadataList.lastIndexNotTypeof(componentType)
    }
}

fun ArrayList<ComponentMetaData>.lastIndexNotTypeof(componentType: ComponentMetaData.ComponentType) : Int? {
    // Scanning from the end: types [A, B, A, A] with A returns 1.
    for (i in size - 1 downTo 0) {
        val elementToCheck = this[i]
        if (elementToCheck.componentType != componentType) {
            return i
        }
    }
    // Reached on an empty list or when every entry matches.
    return null
}
