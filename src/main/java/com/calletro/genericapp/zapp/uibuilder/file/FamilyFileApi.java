/*
 * Gives a family as an RxJava 2 Observable; FamilyDataStoreFactory caches each family it emits.
 */
package com.calletro.genericapp.zapp.uibuilder.file;

import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;

import io.reactivex.Observable;

/**
 * Reads a UI-builder family by its name.
 */
public interface FamilyFileApi {

    Observable<FamilyEntity> getFamily(String familyName);
}
