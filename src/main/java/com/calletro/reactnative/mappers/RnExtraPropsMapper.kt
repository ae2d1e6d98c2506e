/*
 * Converts screen models, atom feed data and launch options into the forms a React Native screen
 * takes in. An atom entry becomes a JSON string under the data_source_model key, a screen map
 * becomes a plugin/identifier/extraProps map, and options become an Android Bundle. The constants
 * are the shared keys for these outputs.
 */
package com.calletro.reactnative.mappers

import android.os.Bundle
import com.calletro.atom.model.APAtomEntry
import com.calletro.atom.model.APAtomFeed
import com.calletro.reactnative.utils.ReactConfigurationOptions
import com.google.gson.Gson
import java.io.Serializable

object RnExtraPropsMapper {
    val GENERAL = "general"
    val STYLES = "styles"
    val TYPE = "type"
    val NAME = "name"
    val TITLE = "title"
    val PLUGIN = "plugin"
    val IDENTIFIER = "identifier"
    val UIBUILDER_SCREEN_MODEL = "uibuilder_screen_model"
    val EXTRA_PROPS = "extraProps"
    val DATA_SOURCE = "data_source_model"
    val EXTRA_BUNDLE_NAME = "bundle_name"
    val EXTRA_PLUGIN_NAME = "plugin_name"
    val EXTRA_BUNDLE_URL = "bundle_url"
    val EXTRA_MODULE_NAME = "module_name"
    val EXTRA_PRESENTATION_TYPE = "extra_presentation"
    val PRESENT_NO_NAVIGATION = "presentNoNavigation"

    fun map(atomFeed: APAtomFeed): String {
        // A null or empty entry list yields an empty string rather than JSON, and only the first
        // entry is serialized.
        return if (!atomFeed.entries.isNullOrEmpty()) {
            "{\"$DATA_SOURCE\":${Gson().toJson(atomFeed.entries.first())}}"
        } else {
            ""
        }
    }

    fun map(atomEntry: APAtomEntry): String {
        return "{\"$DATA_SOURCE\":${Gson().toJson(atomEntry)}}"
    }

    /**
     * Expects screenMap to hold maps under general and styles and strings under name and type; a
     * missing key or another type makes the cast throw.
     */
    fun normalizeProps(screenMap: HashMap<String, Any>, dataSource: Serializable?): HashMap<String, Any> {
        val extraProps = HashMap<String, Any>()
        val result = HashMap<String, Any>()

        // When keys collide, styles values replace general ones, and the screen model and data
        // source keys written afterwards replace both.
        extraProps.putAll(screenMap[GENERAL] as Map<out String, Any>)
        extraProps.putAll(screenMap[STYLES] as Map<out String, Any>)
        extraProps[UIBUILDER_SCREEN_MODEL] = screenMap

        result[PLUGIN] = screenMap[NAME] as String
        result[IDENTIFIER] = screenMap[TYPE] as String
        // A data source of any other Serializable type is dropped, and an entry is stored as a
        // JSON string rather than as a map.
        if (dataSource is APAtomEntry) {
            extraProps[DATA_SOURCE] = Gson().toJson(dataSource)
        }
        result[EXTRA_PROPS] = extraProps

        return result
    }

    /**
     * Null option values are stored in the Bundle as null entries.
     */
    fun map(options: ReactConfigurationOptions): Bundle {
        val result = Bundle()
        with(result) {
            putString(EXTRA_PLUGIN_NAME, options.pluginName)
            putString(EXTRA_PRESENTATION_TYPE, options.presentation)
            putString(EXTRA_BUNDLE_URL, options.bundleUrl)
            putString(EXTRA_MODULE_NAME, options.moduleName)
            putString(EXTRA_BUNDLE_NAME, options.bundleName)
            putString(TITLE, options.title)
            putString(EXTRA_PROPS, options.extraProps)
        }

        return result
    }
}
