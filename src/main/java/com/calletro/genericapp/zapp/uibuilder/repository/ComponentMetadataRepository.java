/*
 * Maps a screen to metadata synchronously. The screen's kept JSON map goes back to a JSON tree,
 * the family that tree names is fetched, and ScreenDataMapper combines the two.
 */
package com.calletro.genericapp.zapp.uibuilder.repository;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;
import com.calletro.genericapp.zapp.uibuilder.mapper.ScreenDataMapper;
import com.calletro.genericapp.zapp.uibuilder.repository.datastore.FamilyDataStoreFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A screen's metadata, mapped from its JSON with the family it names.
 */
public class ComponentMetadataRepository implements ComponentRepository {

    private final FamilyDataStoreFactory dataStoreFactory;
    private final ScreenDataMapper screenDataMapper;

    public ComponentMetadataRepository(FamilyDataStoreFactory dataStoreFactory, ScreenDataMapper screenDataMapper) {
        this.dataStoreFactory = dataStoreFactory;
        this.screenDataMapper = screenDataMapper;
    }

    /**
     * Throws when the family cannot be read.
     */
    @Override
    public ComponentMetaData getScreenMetaData(ZappScreen screen) {
        // screenMap becomes a JsonObject again because the mappers read JSON. Its Double numbers
        // stay Double, so an id given as 3 reads back as the string 3.0.
        JsonObject json = new Gson().toJsonTree(screen.screenMap).getAsJsonObject();
        // blockingFirst holds the calling thread until the family is emitted. An error, or a
        // stream that ends without a family, surfaces here as an exception.
        return screenDataMapper.map(json, dataStoreFactory.getFamily(screenDataMapper.getFamilyName(json)).blockingFirst());
    }
}
