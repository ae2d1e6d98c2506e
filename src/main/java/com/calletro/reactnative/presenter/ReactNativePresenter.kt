/*
 * Contract for presenters of React Native plugin views. show and cancelShow are plain calls, while
 * render and createRNView suspend and need a coroutine.
 */
package com.calletro.reactnative.presenter

import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin
import com.facebook.react.ReactRootView

/**
 * Shows a React Native plugin's view; render and createRNView run when its turn to render comes.
 */
interface ReactNativePresenter {
    fun show()
    fun cancelShow()
    suspend fun render()
    suspend fun createRNView(extra: String, reactPlugin: ReactNativeBasePlugin): ReactRootView
}
