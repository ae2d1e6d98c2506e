/*
 * Shows a React Native screen inside an ad fragment, giving it a module name and JSON props from
 * one of two sources. onAttach keeps the host as listener if it implements the interface, and
 * onCreateView inflates and sizes the screen view. onViewCreated then starts the screen from a
 * screenMap set earlier through inject or init, or else from the props bundle in the fragment
 * arguments.
 */
package com.calletro.genericapp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.calletro.genericapp.fragments.mappers.ReactNativeFragmentMapper
import com.calletro.plugin_manager.reactnative.ReactNativePluginManager
import com.calletro.plugin_manager.screen.view.AdFragment
import com.calletro.reactnative.mappers.RnExtraPropsMapper
import com.calletro.reactnative.views.ReactNativeScreen
import com.google.gson.Gson
import java.io.Serializable

class ReactNativeFragment: AdFragment(), Serializable {
    var screenMap: HashMap<String, Any>? = null
    var dataSource: Serializable? = null
    var reactNativeFragmentListener: ReactNativeFragmentListener? = null
    var screenView: ReactNativeScreen? = null

    fun inject(screenMap: HashMap<String, Any>?, dataSource: Serializable?) {
        this.screenMap = screenMap
        this.dataSource = dataSource
    }

    fun init(screenMap: HashMap<String, Any>, dataSource: Serializable?) {
        inject(screenMap, dataSource)

        val normalizedProps = RnExtraPropsMapper.normalizeProps(screenMap, dataSource)
        // Before onCreateView the view is null and nothing starts, but the stored values let
        // onViewCreated start it later.
        screenView?.let {
            // The cast throws if the TYPE entry is missing or is not a String.
            val screenType = screenMap[RnExtraPropsMapper.TYPE] as String
            val jsonDataSource = Gson().toJson(normalizedProps)
            it.init(screenType, jsonDataSource)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.screenView = ReactNativeScreen.inflate(inflater, container)
        // Before layout a container often reports height 0, so the view fills its parent instead
        // of taking a zero height.
        val height = if (container != null && container.height > 0) container.height else ViewGroup.LayoutParams.MATCH_PARENT
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        screenView?.layoutParams = lp
        return screenView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Support behaviour for React with no navigation
        arguments?.getBundle(ReactNativeFragmentMapper.REACT_PROPS)?.let { bundle ->
            bundle.getString(RnExtraPropsMapper.EXTRA_PRESENTATION_TYPE)?.let { type ->
                if (type.equals(RnExtraPropsMapper.PRESENT_NO_NAVIGATION, true)) {
                    // This only has an effect when onAttach found a host that implements the
                    // listener.
                    reactNativeFragmentListener?.hideTopBar()
                }

            }
        }
        screenMap?.let {
            init(it, dataSource)
        }

        // The arguments bundle is used only when nothing was injected, so an injected screenMap
        // takes precedence.
        if (screenMap == null) {
            arguments?.let { args ->
                args.getBundle(ReactNativeFragmentMapper.REACT_PROPS)?.let { bundle ->
                    val hasModuleExtras = bundle.containsKey(RnExtraPropsMapper.EXTRA_MODULE_NAME) && bundle.containsKey(RnExtraPropsMapper.EXTRA_PROPS)
                    // Both the module name and the props must be present, or the screen is not
                    // started.
                    val moduleBundle = if (hasModuleExtras) bundle else null
                    moduleBundle?.let { data ->
                        val pluginName = data.getString(RnExtraPropsMapper.EXTRA_MODULE_NAME)
                        // The lookup tries the plugin id first, then the name. If neither matches,
                        // the raw name is used as the module name.
                        val plugin = ReactNativePluginManager.getReactNativePluginById(pluginName) ?: ReactNativePluginManager.getReactNativePlugin(pluginName)
                        val moduleName = if (plugin != null) plugin.plugin.identifier else pluginName
                        screenView?.init(moduleName, data.getString(RnExtraPropsMapper.EXTRA_PROPS))
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ReactNativeFragmentListener) {
            reactNativeFragmentListener = context
        }
    }
}
