@file:JvmName("ComponentMetadataUtilsKt")

package com.calletro.genericapp

import com.calletro.genericapp.components.model.ComponentMetaData

/**
 * Scans from the end. Returns null when the list is empty or every element has componentType.
 */
fun ArrayList<ComponentMetaData>.lastIndexNotTypeof(componentType: ComponentMetaData.ComponentType) : Int? {
    for (i in size - 1 downTo 0) {
        val elementToCheck = this[i]
        if (elementToCheck.componentType != componentType) {
            return i
        }
    }
    return null
}
