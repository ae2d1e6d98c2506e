/*
 * Converts an Atom feed entry into an ArticleViewModel. It copies the text fields, reformats the
 * updated date, resolves the audio and video URLs, and then picks one image URL through a chain of
 * fallbacks. The image choice depends on whether any playable media was found, so both media URIs
 * must be set before the image lookup runs.
 */
package com.calletro.genericapp.fragments.mappers

import android.text.TextUtils
import com.calletro.atom.helpers.MediaItemIdentifier
import com.calletro.atom.model.APAtomEntry
import com.calletro.genericapp.fragments.viewmodels.ArticleViewModel
import com.calletro.genericapp.utils.GenericDateUtil
import com.calletro.util.DateUtil
import java.text.ParseException

object ArticleViewModelMapper {

    fun map(entity: APAtomEntry): ArticleViewModel {
        val articleViewModel = ArticleViewModel()
        articleViewModel.title = entity.title
        articleViewModel.summary = entity.summary
        articleViewModel.author = entity.author
        articleViewModel.content = entity.content.content
        try {
            // If DateUtil cannot parse the date, updated stays unset. The ParseException is only
            // printed, so mapping continues with the remaining fields.
            DateUtil.parse(entity.updated)?.let {
                articleViewModel.updated = GenericDateUtil.getAtomArticleDateFormat().format(it)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Video and audio are looked up the same way, each by an identifier whose group type and
        // form are both "video" or both "audio".
        val videoIdBuilder = MediaItemIdentifier.Builder()
        val audioIdBuilder = MediaItemIdentifier.Builder()
        videoIdBuilder.setGroupType("video").setForm("video")
        audioIdBuilder.setGroupType("audio").setForm("audio")
        articleViewModel.videoUri = entity.getMediaUrl(videoIdBuilder.build())
        articleViewModel.audioUri = entity.getMediaUrl(audioIdBuilder.build())


        var mediaUri: String?

        if (TextUtils.isEmpty(articleViewModel.audioUri) && TextUtils.isEmpty(articleViewModel.videoUri)) {
            // No playable media: try the detailed view image, then a large thumbnail, then any image
            mediaUri = entity.getDetailedViewUrl("large")
            if (mediaUri == null) {
                val builder = MediaItemIdentifier.Builder()
                builder.setGroupType("thumbnail").setScale("large")
                mediaUri = entity.getMediaUrl(builder.build())
                if (mediaUri == null) {
                    val imageBuilder = MediaItemIdentifier.Builder()
                    imageBuilder.setForm("image").setGroupType("image")
                    mediaUri = entity.getMediaUrl(imageBuilder.build())
                }
            }
        } else {
            // When media exists, the detailed view image comes first. If that is missing, an image
            // item at large scale is taken from the same group as the media, and audio wins when
            // both are present. For example, a non-empty audioUri with an empty videoUri queries
            // group "audio", form "image", scale "large".
            mediaUri = entity.getDetailedViewUrl("large")
            if (mediaUri == null) {
                val mediaItemIdentifierBuilder = MediaItemIdentifier.Builder()
                mediaItemIdentifierBuilder.setGroupType(if (!TextUtils.isEmpty(articleViewModel.audioUri))
                    "audio"
                else
                    "video")
                    .setForm("image").setScale("large")
                mediaUri = entity.getMediaUrl(mediaItemIdentifierBuilder.build())
            }
        }

        // If every lookup misses, imageUrl is left null.
        articleViewModel.imageUrl = mediaUri
        return articleViewModel
    }
}
