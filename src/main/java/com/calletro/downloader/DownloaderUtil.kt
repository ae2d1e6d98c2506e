/*
 * Links downloaded items to the plugin system by finding the Downloader plugin, parsing stored
 * holder JSON into ImageLoader.ImageHolder objects, and mapping a Playable to its downloaded
 * counterpart. getDownloadedPlayable reads the holders the downloader keeps, pulls the serialized
 * model out of each, and compares its ID with the requested playable.
 */
package com.calletro.downloader

import android.content.Context
import com.calletro.atom.model.APAtomEntry
import com.calletro.interfaces.Downloader
import com.calletro.loader.image.ImageLoader
import com.calletro.model.APVodItem
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.playersmanager.Playable
import com.google.gson.Gson
import java.io.Serializable

object DownloaderUtil {
    fun convertImageHolder(holders: List<String>): List<ImageLoader.ImageHolder> {
        val list = ArrayList<ImageLoader.ImageHolder>()
        for (holder in holders) {
            // Each string must be Gson JSON of an ImageHolder; a new Gson instance is created per
            // element.
            list.add(Gson().fromJson<ImageLoader.ImageHolder>(holder, ImageLoader.ImageHolder::class.java))
        }
        return list
    }

    fun getDownloaderPlugin(): Downloader? {
        // Returns the first initiated GENERAL plugin whose instance implements Downloader, or null
        // when none does.
        for (it in PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.GENERAL)) {
            it.instance.let {
                if (it is Downloader)
                    return it
            }

        }
        return null
    }

    fun getDownloadedPlayable(context: Context, playable: Playable, downloader: Downloader): Playable? {
        for (holder in downloader.getHolderList(context, null)) {
            // The model sits under the key "model_key". The first holder whose model ID equals
            // playable.playableId wins: an APVodItem is returned itself, and an APAtomEntry gives
            // its playable.
            val model = Gson().fromJson<ImageLoader.ImageHolder>(holder, ImageLoader.ImageHolder::class.java).getSerializable("model_key")
            if (isAPVodItemId(model, playable)) {
                return model as Playable
            } else if (isAPAtomEntryId(model, playable)) {
                return (model as APAtomEntry).playable
            }
        }
        return null
    }

    private fun isAPAtomEntryId(model: Serializable?, playable: Playable): Boolean {
        return model != null && model is APAtomEntry && playable.playableId == model.id
    }


    private fun isAPVodItemId(model: Serializable?, playable: Playable): Boolean {
        return model != null && model is APVodItem && playable.playableId == model.id
    }
}
