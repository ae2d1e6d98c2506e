/*
 * Keeps families in a plain HashMap guarded by the object's lock, so get and put from different
 * threads see each other's entries; no entry is ever removed.
 */
package com.calletro.genericapp.zapp.uibuilder.cache;

import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps families for the life of the app's process.
 */
public class FamilyMemoryCache implements FamilyCache {

    private final Map<String, FamilyEntity> families = new HashMap<>();

    @Override
    public synchronized FamilyEntity get(String familyName) {
        return families.get(familyName);
    }

    @Override
    public synchronized void put(String familyName, FamilyEntity family) {
        families.put(familyName, family);
    }
}
