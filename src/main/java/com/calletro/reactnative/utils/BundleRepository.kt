package com.calletro.reactnative.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.APLogger
import com.calletro.util.StringUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * React Native bundles, downloaded from their URL into the app's files, where React loads them.
 */
class BundleRepository(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Downloads the bundle at url, then hands its local path to onSuccess, or the failure to
     * onError, on the main thread.
     */
    fun fetchReactNativeBundlePathAsync(url: String, onSuccess: (Any?) -> Unit, onError: (Exception) -> Unit) {
        Thread {
            try {
                val path = download(url)
                mainHandler.post { onSuccess(path) }
            } catch (e: IOException) {
                mainHandler.post { onError(e) }
            }
        }.start()
    }

    /**
     * Downloads the bundle of every React Native plugin in the background.
     */
    fun fetchAllReactNativeBundles() {
        val urls = PluginManager.getInstance().getReactNativePlugins()
            .map { it.reactBundleUrl }
            .filter { StringUtil.isNotEmpty(it) }
        Thread {
            for (url in urls) {
                try {
                    download(url!!)
                } catch (e: IOException) {
                    APLogger.error(TAG, "bundle download failed: $url", e)
                }
            }
        }.start()
    }

    private fun download(url: String): String {
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        response.use {
            if (!it.isSuccessful) {
                throw IOException("Bundle request failed with error code: " + it.code())
            }
            val file = getBundleFile(context, url.substringAfterLast('/'))
            file.parentFile.mkdirs()
            file.writeBytes(it.body()!!.bytes())
            return file.absolutePath
        }
    }

    companion object {
        private const val TAG = "BundleRepository"
        private const val BUNDLES_FOLDER = "bundles"

        @JvmStatic
        fun getBundleFile(context: Context, fileName: String) = File(File(context.filesDir, BUNDLES_FOLDER), fileName)
    }
}
