/*
 * Loads a named family definition from the app's bundled assets and turns its XML into a
 * FamilyEntity, wrapped in an Observable so nothing is read until someone subscribes. Each
 * subscription opens the asset through the Context's AssetManager and hands the stream to the
 * injected Simple XML Persister. It then emits either one entity followed by completion, or a
 * single FamilyParsingException.
 */
package com.calletro.genericapp.zapp.uibuilder.file;

import android.content.Context;
import android.content.res.AssetManager;

import com.calletro.genericapp.zapp.uibuilder.exceptions.FamilyParsingException;
import com.calletro.genericapp.zapp.uibuilder.model.FamilyEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class FamilyXmlFileApi implements FamilyFileApi {

    private final Context context;
    private final Persister persister;

    public FamilyXmlFileApi(Context context, Persister persister) {
        this.context = context;
        this.persister = persister;
    }

    @Override
    public Observable<FamilyEntity> getFamily(String familyName) {
        // Every new subscription opens and parses the asset again; no result is kept between
        // subscriptions.
        return Observable.create(new ObservableOnSubscribe<FamilyEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FamilyEntity> emitter) throws Exception {
                InputStream is = null;
                try {
                    AssetManager assetManager = getContext().getAssets();

                    is = assetManager.open(familyName + ".xml");
                    FamilyEntity familyEntity = parseXMLInputStream(is);

                    // The null branch is reached only if the Persister returns null without
                    // throwing; both branches end the stream.
                    if (familyEntity != null) {
                        emitter.onNext(familyEntity);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new FamilyParsingException("Family not found"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures from open and from read get the same message, so a subscriber
                    // cannot tell a missing file from malformed XML.
                    emitter.onError(new FamilyParsingException("There was an error parsing the family"));
                } finally {
                    // The asset is closed whether or not it parsed.
                    if (is != null) {
                        is.close();
                    }
                }
            }
        });
    }

    /**
     * Persister.read builds the entity from the class's Simple XML annotations and throws on input
     * that does not match them.
     */
    private FamilyEntity parseXMLInputStream(InputStream is) throws Exception {
        return persister.read(FamilyEntity.class, is);
    }

    public Context getContext() {
        return context;
    }
}
