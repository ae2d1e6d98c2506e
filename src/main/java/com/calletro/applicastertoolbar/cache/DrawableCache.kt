/*
 * Keeps drawables loaded by URL in memory so repeated requests skip the image loader.
 * getCachedImageLoader tries getCachedDrawable first and, on a miss, loads through
 * ReactiveImageLoader and stores the result via cacheDrawable as it passes through the stream.
 * Entries are soft references, so the garbage collector may clear them and turn the next lookup
 * into a reload.
 */
package com.calletro.applicastertoolbar.cache

import android.content.Context
import android.graphics.drawable.Drawable
import com.calletro.loader.image.ReactiveImageLoader
import com.calletro.util.StringUtil
import rx.Observable
import java.lang.ref.SoftReference

class DrawableCache {
    /**
     * Created lazily by the first cacheDrawable call; while it is null every lookup misses.
     */
    private var drawableCache: MutableMap<String, SoftReference<Drawable>>? = null


    fun getCachedImageLoader(url: String?, context: Context?): Observable<Drawable> =
        getCachedDrawable(url)?.let {
            Observable.just(it)
        } ?: run {
            // Storing happens inside map, so it runs only when the load emits; null or empty URLs
            // still load but are never stored.
            ReactiveImageLoader().getDrawable(url, context).map { drawable ->
                drawable.also {
                    cacheDrawable(url, it)
                }
            }
        }

    private fun getCachedDrawable(imageUrl: String?): Drawable? {
        drawableCache ?: run {
            return null
        }

        return if (!StringUtil.isEmpty(imageUrl)) {
            if (drawableCache!!.containsKey(imageUrl)) {
                if (drawableCache!![imageUrl] != null) {
                    drawableCache!![imageUrl]?.get()
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun cacheDrawable(imageUrl: String?, drawable: Drawable) {
        if (StringUtil.isEmpty(imageUrl)) {
            return
        }


        if (drawableCache == null) {
            drawableCache = HashMap()
        }

        // A live entry is kept as is, while one whose soft reference was cleared is replaced with
        // the fresh drawable.
        if (drawableCache!!.containsKey(imageUrl)) {
            if (drawableCache!![imageUrl] != null && drawableCache!![imageUrl]?.get() != null) { //key exists and value is cached
                return  //avoid creating new cache
            }
        }
        drawableCache!![imageUrl!!] = SoftReference(drawable)
    }
}
