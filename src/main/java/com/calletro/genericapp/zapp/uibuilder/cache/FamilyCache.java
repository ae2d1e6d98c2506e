/*
 * FamilyDataStoreFactory calls get before reading a family file, and calls put with each family it
 * reads.
 */
package com.calletro.genericapp.zapp.uibuilder.cache;

import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;

/**
 * Families read before, by name.
 */
public interface FamilyCache {

    /** The family kept under that name, or null. */
    FamilyEntity get(String familyName);

    void put(String familyName, FamilyEntity family);
}
