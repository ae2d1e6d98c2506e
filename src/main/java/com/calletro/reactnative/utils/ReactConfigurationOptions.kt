package com.calletro.reactnative.utils

/**
 * How a React Native screen is opened: its plugin, bundle and module, presentation, title and
 * extra props.
 */
class ReactConfigurationOptions(
    val pluginName: String?,
    val presentation: String?,
    val bundleUrl: String?,
    val moduleName: String?,
    val bundleName: String?,
    val title: String?,
    val extraProps: String?
)
