/*
 * Returns a family as an Observable, from FamilyCache when it holds one, and otherwise from a new
 * FamilyXmlFileApi built with the context and persister. The cache is filled only when the file
 * read emits, so a failed read leaves nothing cached and the next call reads the file again.
 */
package com.calletro.genericapp.zapp.uibuilder.repository.datastore;

import android.content.Context;

import com.calletro.genericapp.zapp.uibuilder.cache.FamilyCache;
import com.calletro.genericapp.zapp.uibuilder.file.FamilyXmlFileApi;
import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;

import org.simpleframework.xml.core.Persister;

import io.reactivex.Observable;

/**
 * Where a family is read from: the cache when it holds it, else the family's XML asset, which
 * then goes into the cache.
 */
public class FamilyDataStoreFactory {

    private final Context context;
    private final FamilyCache familyCache;
    private final Persister persister;

    public FamilyDataStoreFactory(Context context, FamilyCache familyCache, Persister persister) {
        this.context = context;
        this.familyCache = familyCache;
        this.persister = persister;
    }

    public Observable<FamilyEntity> getFamily(String familyName) {
        FamilyEntity cached = familyCache.get(familyName);
        if (cached != null) {
            return Observable.just(cached);
        }
        // doOnNext stores the family under the requested name before subscribers receive it. Two
        // first calls for one name may both read the file, and the later put replaces the earlier
        // one.
        return new FamilyXmlFileApi(context, persister).getFamily(familyName)
                .doOnNext(family -> familyCache.put(familyName, family));
    }
}
