package com.calletro.genericapp.fragments.mappers

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.calletro.genericapp.fragments.ReactNativeFragment

/**
 * A React Native screen of the app's single bundle, from a link: the link's parameters
 * (module_name, extraProps, extra_presentation...) become the fragment's React props.
 */
object ReactNativeFragmentMapper {
    const val REACT_PROPS = "react_props"

    fun createFromUrlScheme(uri: Uri): Fragment {
        val props = Bundle()
        uri.queryParameterNames.forEach { props.putString(it, uri.getQueryParameter(it)) }
        return ReactNativeFragment().apply { arguments = Bundle().apply { putBundle(REACT_PROPS, props) } }
    }
}
