/*
 * Downloads React Native bundles with OkHttp into a bundles folder under the app's files
 * directory, naming each file by its URL's last path segment. Downloads run on new background
 * threads. The async methods post their callbacks to the main thread through one Handler, while
 * fetchAllReactNativeBundles only logs failures. getBundleName and getBundleFile are the naming
 * rule other code, such as APReactNativeAdapter, uses to find a downloaded bundle.
 */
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

    /**
     * Every callback is posted here, so callers may touch views inside their callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Downloads the bundle at url, then hands its local path to onSuccess, or the failure to
     * onError, on the main thread.
     */
    fun fetchReactNativeBundlePathAsync(url: String, onSuccess: (Any?) -> Unit, onError: (Exception) -> Unit) {
        // One new thread per call, because download blocks on the network and must not run on the
        // main thread.
        Thread {
            try {
                val path = download(url)
                // path is the absolute file path, typed Any? only to fit the callback's signature.
                mainHandler.post { onSuccess(path) }
            } catch (e: IOException) {
                // Only an IOException, which includes a non-success HTTP code, is delivered to
                // onError.
                mainHandler.post { onError(e) }
            }
        }.start()
    }

    /**
     * Hands the local path of the downloaded bundle of that file name to onSuccess, null when it
     * has not been downloaded, on the main thread; a missing name goes to onError.
     */
    fun getExistingReactNativeBundlePathAsync(bundleName: String?, onSuccess: (String?) -> Unit, onError: (Exception) -> Unit) {
        // A null name is also reported through a post, so onError never runs before this method
        // returns.
        if (bundleName == null) {
            mainHandler.post { onError(IllegalArgumentException("No bundle name")) }
            return
        }
        Thread {
            // The file check runs off the main thread, since it touches the disk.
            val file = getBundleFile(context, bundleName)
            // A missing entry and a directory both give null.
            mainHandler.post { onSuccess(if (file.isFile) file.absolutePath else null) }
        }.start()
    }

    /**
     * Downloads the bundle of every React Native plugin in the background.
     */
    fun fetchAllReactNativeBundles() {
        // URLs are collected on the calling thread; only those StringUtil.isNotEmpty accepts are
        // downloaded.
        val urls = PluginManager.getInstance().getReactNativePlugins()
            .map { it.reactBundleUrl }
            .filter { StringUtil.isNotEmpty(it) }
        Thread {
            // All bundles download one after another on this single thread.
            for (url in urls) {
                try {
                    download(url!!)
                } catch (e: IOException) {
                    // A failed download is logged, and the loop goes on to the next URL.
                    APLogger.error(TAG, "bundle download failed: $url", e)
                }
            }
        }.start()
    }

    private fun download(url: String): String {
        // Each download uses a new OkHttpClient, and execute blocks this thread until the response
        // arrives.
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        // use closes the response on every path, including the throw below.
        response.use {
            if (!it.isSuccessful) {
                // Example: a 404 reaches the caller as the IOException "Bundle request failed with
                // error code: 404", and no file is written.
                throw IOException("Bundle request failed with error code: " + it.code())
            }
            val file = getBundleFile(context, getBundleName(url))
            // Creates the bundles folder on first use; when it already exists, nothing changes.
            file.parentFile.mkdirs()
            // The whole body is read into memory and replaces any earlier file of the same name,
            // so URLs ending in the same segment share one file.
            file.writeBytes(it.body()!!.bytes())
            return file.absolutePath
        }
    }

    companion object {
        private const val TAG = "BundleRepository"
        private const val BUNDLES_FOLDER = "bundles"

        /** The file name a bundle downloaded from url is kept under. */
        @JvmStatic
        fun getBundleName(url: String) = url.substringAfterLast('/')

        /**
         * Example: for a URL ending in /v2/main.bundle the name is main.bundle, and the file is
         * main.bundle in the bundles folder under filesDir. A URL with no '/' is used whole.
         */
        @JvmStatic
        fun getBundleFile(context: Context, fileName: String) = File(File(context.filesDir, BUNDLES_FOLDER), fileName)
    }
}
