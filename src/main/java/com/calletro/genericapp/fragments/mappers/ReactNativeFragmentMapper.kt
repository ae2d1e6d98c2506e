/*
 * Builds ReactNativeFragment instances from deep links. createFromUrlScheme reads the link's
 * plugin, presentation, bundle, module, title and props parameters into ReactConfigurationOptions.
 * RnExtraPropsMapper maps them to a bundle, which is nested under REACT_PROPS in the fragment's
 * arguments.
 */
package com.calletro.genericapp.fragments.mappers

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.calletro.genericapp.fragments.ReactNativeFragment
import com.calletro.reactnative.mappers.RnExtraPropsMapper
import com.calletro.reactnative.utils.ReactConfigurationOptions

/**
 * React Native screens of the app's links (present_react_native).
 */
object ReactNativeFragmentMapper {

    /** The argument that holds the screen's props, as RnExtraPropsMapper maps them. */
    const val REACT_PROPS = "react_props"

    /** The screen of the link's plugin or module, with its presentation, title and extra props. */
    fun createFromUrlScheme(uri: Uri): Fragment {
        // Any parameter missing from the link is passed as null; the constructor's argument order
        // must match these seven values.
        val options = ReactConfigurationOptions(
            uri.getQueryParameter(RnExtraPropsMapper.EXTRA_PLUGIN_NAME),
            uri.getQueryParameter(RnExtraPropsMapper.EXTRA_PRESENTATION_TYPE),
            uri.getQueryParameter(RnExtraPropsMapper.EXTRA_BUNDLE_URL),
            uri.getQueryParameter(RnExtraPropsMapper.EXTRA_MODULE_NAME),
            uri.getQueryParameter(RnExtraPropsMapper.EXTRA_BUNDLE_NAME),
            uri.getQueryParameter(RnExtraPropsMapper.TITLE),
            uri.getQueryParameter(RnExtraPropsMapper.EXTRA_PROPS)
        )
        return ReactNativeFragment().apply {
            arguments = Bundle().apply { putBundle(REACT_PROPS, RnExtraPropsMapper.map(options)) }
        }
    }
}
