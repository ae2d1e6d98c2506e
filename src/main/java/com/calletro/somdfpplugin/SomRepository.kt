/*
 * Source of the SOM configuration and the nugg.ad targeting. prefetchSomConfig loads the
 * configuration by file name and reports through callbacks, and getSomConfigRepository becomes
 * available after that. fetchNuggad suspends and reports through its callbacks.
 */
package com.calletro.somdfpplugin

import android.content.Context
import com.calletro.somdfpplugin.model.SomConfig
import org.json.JSONObject

/**
 * The SOM configuration and the nugg.ad targeting behind the DFP ads.
 */
interface SomRepository {

    suspend fun fetchNuggad(context: Context, adUnitId: String, onSuccess: (JSONObject) -> Unit, onError: (Exception?) -> Unit)

    fun prefetchSomConfig(file: String, onSuccess: (SomConfig?) -> Unit, onError: (Throwable?) -> Unit)

    /**
     * Null until the configuration has been fetched.
     */
    fun getSomConfigRepository(): SomConfigRepository?

    fun trackNuggad(): Boolean
}

/**
 * Property-style access to getSomConfigRepository for Kotlin callers.
 */
val SomRepository.somConfigRepository get() = getSomConfigRepository()
