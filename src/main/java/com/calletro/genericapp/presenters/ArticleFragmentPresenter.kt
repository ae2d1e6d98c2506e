/*
 * Drives an article view through the ArticleFragment interface. register subscribes to the view's
 * font, touch and click streams. loadData shows the given entry or, when a repository is set, the
 * first entry of the fetched feed; show maps that entry to an ArticleViewModel, kept for play, and
 * fills the view. Every subscription goes into one CompositeDisposable that unregister clears, so
 * register should come before loadData, and the view gets no updates after unregister.
 */
package com.calletro.genericapp.presenters

import android.net.Uri
import android.view.MotionEvent
import android.view.View
import com.calletro.atom.model.APAtomEntry
import com.calletro.genericapp.R
import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.genericapp.fragments.mappers.ArticleViewModelMapper
import com.calletro.genericapp.fragments.viewmodels.ArticleViewModel
import com.calletro.presenters.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows an atom entry as an article: its texts, its image, and a play button for its video or
 * audio. The font buttons scale the texts; with a feed repository the article is the feed's first
 * entry, once the pipes have loaded the feed.
 */
class ArticleFragmentPresenter : BasePresenter<ArticleFragmentPresenter.ArticleFragment, AtomFeedRepository>() {

    interface ArticleFragment {
        fun setSubViewVisibility(res: Int, visibility: Int)
        fun setSubViewClickable(res: Int, clickable: Boolean)
        fun setText(res: Int, text: String)
        fun setHtml(res: Int, html: String)
        fun scaleText(res: Int, scale: Float)
        fun scaleHtml(res: Int, scale: Float)
        fun getTextFontSize(res: Int): Float
        fun getHtmlFontSize(res: Int): Float
        fun playButtonPressed(pressed: Boolean)
        fun showVideoPlayer(videoUri: Uri)
        fun showMediaPlayer(audioUrl: String)
        fun showErrorMessage(errorMessage: String?)
        fun loadImageFromUrl(idRes: Int, imageUrl: String)
        fun increaseUserFontClick(): Observable<View>
        fun decreaseUserFontClick(): Observable<View>
        fun articleMediaTouched(): Observable<Int>
        fun articleMediaClicked(): Observable<View>
        fun articleMediaAttached(): Observable<View>
    }

    /**
     * Holds the subscriptions of register, loadData and the image load.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by show and read by play; null until an entry is shown, so a click before that does
     * nothing.
     */
    private var model: ArticleViewModel? = null
    /**
     * The content's font size when the entry was shown; the reference for the scale bounds.
     */
    private var baseFontSize = 0f

    override fun register(view: ArticleFragment) {
        super.register(view)
        disposables.add(view.increaseUserFontClick().subscribe { scaleFont(FONT_STEP) })
        // Shrinking divides by the same step, so one increase and one decrease return to the
        // start: 16 × 1.25 = 20, and 20 × 0.8 = 16.
        disposables.add(view.decreaseUserFontClick().subscribe { scaleFont(1 / FONT_STEP) })
        // The play button looks pressed only while the touch action is ACTION_DOWN; any other
        // action, such as up or cancel, releases it.
        disposables.add(view.articleMediaTouched().subscribe { view.playButtonPressed(it == MotionEvent.ACTION_DOWN) })
        disposables.add(view.articleMediaClicked().subscribe { play() })
    }

    fun loadData(entry: APAtomEntry) {
        val feedRepository = repository
        if (feedRepository == null) {
            show(entry)
            return
        }
        // Only the first entry is shown. An empty or null entry list shows an error text, and a
        // failed fetch shows the error's message, which may be null.
        disposables.add(feedRepository.fetchData().subscribe({ feed ->
            val first = feed.entries?.firstOrNull()
            if (first != null) show(first) else componentView.showErrorMessage("The feed has no entries")
        }, { componentView.showErrorMessage(it.message) }))
    }

    private fun show(entry: APAtomEntry) {
        val model = ArticleViewModelMapper.map(entry)
        this.model = model
        showText(R.id.article_title, model.title)
        showText(R.id.article_summary, model.summary)
        showText(R.id.article_author, model.author)
        showText(R.id.article_date, model.updated)
        val content = model.content
        if (content.isNullOrEmpty()) {
            componentView.setSubViewVisibility(R.id.article_content, View.GONE)
        } else {
            componentView.setHtml(R.id.article_content, content)
        }
        // Read on each show, so the scale bounds below are relative to the content's size at this
        // moment.
        baseFontSize = componentView.getHtmlFontSize(R.id.article_content)

        val imageUrl = model.imageUrl
        val playable = !model.videoUri.isNullOrEmpty() || !model.audioUri.isNullOrEmpty()
        // The media area stays visible when there is an image or something to play, so a playable
        // entry without an image still shows the play button.
        componentView.setSubViewVisibility(R.id.article_media, if (imageUrl.isNullOrEmpty() && !playable) View.GONE else View.VISIBLE)
        if (!imageUrl.isNullOrEmpty()) {
            // The image loads once the media view reports being attached; take(1) limits this to
            // one load for this entry.
            disposables.add(componentView.articleMediaAttached().take(1).subscribe { componentView.loadImageFromUrl(R.id.article_media, imageUrl) })
        }
        componentView.setSubViewVisibility(R.id.article_media_play_button, if (playable) View.VISIBLE else View.GONE)
        // Clicks count only when there is something to play, matching the play button's
        // visibility.
        componentView.setSubViewClickable(R.id.article_media, playable)
    }

    private fun showText(res: Int, text: String?) {
        componentView.setSubViewVisibility(res, if (text.isNullOrEmpty()) View.GONE else View.VISIBLE)
        if (!text.isNullOrEmpty()) {
            componentView.setText(res, text)
        }
    }

    /** Every text grows or shrinks by the step, as long as the content stays within its bounds. */
    private fun scaleFont(step: Float) {
        // Example with a base of 16: the bounds are 9.6 to 32. From 25, an increase gives 31.25
        // and applies; from 31.25, another gives about 39 and is refused. From 12.8, a decrease
        // gives 10.24 and applies; from 10.24, the next gives about 8.2 and is refused.
        val next = componentView.getHtmlFontSize(R.id.article_content) * step
        if (next < baseFontSize * MIN_SCALE || next > baseFontSize * MAX_SCALE) {
            return
        }
        // The four texts and the content are scaled by the same factor, but only the content's
        // size decides whether the step is allowed.
        TEXTS.forEach { componentView.scaleText(it, step) }
        componentView.scaleHtml(R.id.article_content, step)
    }

    /** The video in the thin player; else the audio in the audio player. */
    private fun play() {
        val model = model ?: return
        val videoUri = model.videoUri
        val audioUri = model.audioUri
        // Video wins when both are set.
        if (!videoUri.isNullOrEmpty()) {
            componentView.showVideoPlayer(Uri.parse(videoUri))
        } else if (!audioUri.isNullOrEmpty()) {
            componentView.showMediaPlayer(audioUri)
        }
    }

    override fun unregister() {
        // clear disposes the subscriptions but keeps the container usable for a later register.
        disposables.clear()
    }

    companion object {
        private const val FONT_STEP = 1.25f
        private const val MIN_SCALE = 0.6f
        private const val MAX_SCALE = 2f
        private val TEXTS = listOf(R.id.article_title, R.id.article_summary, R.id.article_author, R.id.article_date)
    }
}
