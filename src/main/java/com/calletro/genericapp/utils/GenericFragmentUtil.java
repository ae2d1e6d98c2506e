/*
 * Builds a GenericSetBaseFragment for a UI-builder screen by packing everything it needs into its
 * arguments bundle: the screen id, the title, the screen's component metadata as JSON, the data
 * source and any ad unit ids from the screen's map. DataSourceHolder carries the source, and it is
 * Serializable so it can travel in bundles and intents. When the holder is prioritized, the
 * metadata is copied and every component's data source id is cleared.
 * getGenericSetFragmentForScreenType only checks that its type screen exists before it delegates.
 */
package com.calletro.genericapp.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Builds the generic screens of UI-builder screens.
 */
public class GenericFragmentUtil {

    /**
     * The source a screen shows: its type (a ComponentMetaData.DataSourceType name), id or URL,
     * ui tag and title; a header that opens a screen targets it. A prioritized source goes before
     * the sources of the screen's own components: they show it.
     */
    public static class DataSourceHolder implements Serializable {
        public final String sourceType;
        public final String source;
        public final String uiTag;
        public final String title;
        /**
         * Package-private and false until set; it reaches the fragment as targeted_header.
         */
        boolean targetedByHeader;
        /**
         * Read only when the fragment is built. It is false by default, so components keep their
         * own sources.
         */
        boolean shouldPrioritize;

        public DataSourceHolder(String sourceType, String source, String uiTag, String title) {
            this.sourceType = sourceType;
            this.source = source;
            this.uiTag = uiTag;
            this.title = title;
        }

        public void setTargetedByHeader(boolean targetedByHeader) {
            this.targetedByHeader = targetedByHeader;
        }

        public void setShouldPrioritize(boolean shouldPrioritize) {
            this.shouldPrioritize = shouldPrioritize;
        }
    }

    /**
     * The generic screen of the UI-builder screen with that id, showing the holder's source, with
     * the title given (else the screen's name) and the extra arguments; null when there is no such
     * screen.
     */
    @SuppressWarnings("unchecked")
    public static Fragment getGenericSetFragmentFromZappAPI(Context context, String title, DataSourceHolder dataSourceHolder,
                                                            String screenId, Bundle extraArguments) {
        ZappScreen screen = ScreensManager.getInstance().getScreenForID(screenId);
        if (screen == null) {
            return null;
        }
        ComponentMetaData metaData = ScreensManager.getInstance().getScreenMetaData(screenId);
        if (dataSourceHolder != null && dataSourceHolder.shouldPrioritize && metaData.getComponents() != null) {
            // A copy: the components give up their sources, so that they take the screen's.
            metaData = SerializationUtils.fromJson(SerializationUtils.toJson(metaData), ComponentMetaData.class);
            for (ComponentMetaData component : metaData.getComponents()) {
                component.setDataSourceId(null);
            }
        }
        Bundle arguments = new Bundle();
        arguments.putString("ui_builder_screen_id", screenId);
        // An empty title counts as no title and falls back to the screen's name. Analytics always
        // gets the screen's name.
        arguments.putString("screen_title", StringUtil.isNotEmpty(title) ? title : screen.name);
        // The fragment receives the metadata as JSON, so it gets the cleared copy whenever one was
        // made.
        arguments.putString("metadata_json_key", SerializationUtils.toJson(metaData));
        arguments.putString("analytics_screen_name", screen.name);
        if (dataSourceHolder != null) {
            arguments.putString("source_id", dataSourceHolder.source);
            arguments.putString("source_type", dataSourceHolder.sourceType);
            arguments.putBoolean("targeted_header", dataSourceHolder.targetedByHeader);
        }
        // Ad arguments are set only when the screen map's advertising entry is a Map. A missing
        // unit id is stored as null, and display_interstitial_once is true only for a Boolean
        // true.
        Object advertising = screen.screenMap.get("advertising");
        if (advertising instanceof Map) {
            Map<String, Object> ads = (Map<String, Object>) advertising;
            arguments.putString("banner_ad_unit_id", (String) ads.get("banner_ad_unit_id"));
            arguments.putString("interstitial_ad_unit_id", (String) ads.get("interstitial_ad_unit_id"));
            arguments.putBoolean("display_interstitial_once", Boolean.TRUE.equals(ads.get("display_interstitial_once")));
        }
        if (extraArguments != null) {
            // These are added last, so an extra argument with the same key overrides any value set
            // above.
            arguments.putAll(extraArguments);
        }
        GenericSetBaseFragment fragment = new GenericSetBaseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The fragment of the screen that typeScreenId names, in the form its type takes (a content
     * screen: its generic screen), showing the screen screenId with the holder's source under the
     * screen's name; null when there is no such screen.
     */
    public static Fragment getGenericSetFragmentForScreenType(Context context, String typeScreenId, DataSourceHolder dataSourceHolder,
                                                              String screenId, Bundle extraArguments) {
        // typeScreenId only decides whether a fragment is built at all. The fragment shows
        // screenId, and the null title makes it use the screen's name.
        return ScreensManager.getInstance().getScreenForID(typeScreenId) != null
                ? getGenericSetFragmentFromZappAPI(context, null, dataSourceHolder, screenId, extraArguments) : null;
    }
}
