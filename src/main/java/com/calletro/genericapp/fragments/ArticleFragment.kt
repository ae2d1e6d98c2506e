/*
 * Shows one atom entry as an article and serves as the view side of ArticleFragmentPresenter.
 * onCreateView inflates the layout and builds a new presenter. When the entry's content is a FEED
 * with a source, it injects an AtomFeedRepository. It then registers the fragment and asks the
 * presenter to load the entry, and onDestroyView unregisters it. The id-based setters and getters
 * act on children of the stored root view, and the Observable methods expose clicks, touches and
 * attach events from that layout. Video opens APThinPlayerActivity, while audio is wrapped in a
 * new entry and played through a player from PlayersManager.
 */
package com.calletro.genericapp.fragments

import android.net.Uri
import android.os.Bundle
import android.support.annotation.IdRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calletro.activities.APThinPlayerActivity
import com.calletro.atom.model.APAtomEntry
import com.calletro.genericapp.R
import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.genericapp.components.utils.ComponentsUtil
import com.calletro.genericapp.presenters.ArticleFragmentPresenter
import com.calletro.genericapp.utils.getSubTextViewFontSize
import com.calletro.genericapp.utils.rxClick
import com.calletro.genericapp.utils.rxTouch
import com.calletro.genericapp.utils.rxViewAttached
import com.calletro.genericapp.utils.scaleSubTextViewText
import com.calletro.genericapp.utils.setSubTextViewText
import com.calletro.genericapp.utils.setSubViewClickable
import com.calletro.genericapp.utils.setSubViewVisibility
import com.calletro.genericapp.views.ShareButtonsView
import com.calletro.loader.image.ImageLoader
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager
import com.calletro.util.APLogger
import com.calletro.util.TextUtil
import com.calletro.zapp_automation.AutomationManager
import io.reactivex.Observable

class ArticleFragment : GenericAtomEntryFragment(), ArticleFragmentPresenter.ArticleFragment {

    /**
     * Created anew in each onCreateView call and unregistered in onDestroyView.
     */
    internal lateinit var presenter: ArticleFragmentPresenter

    /**
     * Root of the inflated layout; every lookup by id below searches under it, so those methods
     * need onCreateView to have run first.
     */
    internal lateinit var view : View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.article_fragment_layout, container, false)
        val automationManager = AutomationManager.getInstance()
        automationManager.setAccessibilityIdentifier(view, "article_screen")


        presenter = ArticleFragmentPresenter()

        // A repository is injected only for a FEED entry with a non-null source, and always before
        // register and loadData run.
        if (APAtomEntry.Type.FEED.toString() == mAtomEntry.content.type && null != mAtomEntry.content.src) {
            val src = mAtomEntry.content.src
            presenter.inject(AtomFeedRepository(src))
        }
        presenter.register(this)
        presenter.loadData(mAtomEntry)

        // The share buttons receive the entry only while the fragment has an activity; otherwise
        // they are left as inflated.
        activity?.let {
            (view.findViewById<View>(R.id.share_buttons_layout) as ShareButtonsView).updateEntry(it, mAtomEntry, null)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter lives as long as the view it was made for; onCreateView makes a new one.
        presenter.unregister()
    }

    override fun setSubViewVisibility(res: Int, visibility: Int) {
        view.setSubViewVisibility(res, visibility)
    }

    override fun setSubViewClickable(res: Int, clickable: Boolean) {
        view.setSubViewClickable(res, clickable)
    }

    override fun setText(@IdRes res: Int, text: String) {
        view.setSubTextViewText(res, text)
    }

    /**
     * The HTML goes through TextUtil.populateHTMLContent with the fragment's context rather than
     * being set as plain text.
     */
    override fun setHtml(@IdRes res: Int, html: String) {
        (view.findViewById<View>(res) as TextView)?.let {
            TextUtil.populateHTMLContent(context, it, html)
        }
    }

    override fun scaleText(@IdRes res: Int, scale: Float) {
        view.scaleSubTextViewText(res, scale)
    }

    /**
     * HTML scaling uses the same sub-text-view helper as plain text, and so do both font-size
     * getters below.
     */
    override fun scaleHtml(@IdRes res: Int, scale: Float) {
        view.scaleSubTextViewText(res, scale)
    }

    override fun getTextFontSize(@IdRes res: Int) = view.getSubTextViewFontSize(res)

    override fun getHtmlFontSize(@IdRes res: Int) = view.getSubTextViewFontSize(res)

    override fun playButtonPressed(pressed: Boolean) {
        (view.findViewById<View>(R.id.article_media_play_button) as ImageView).isPressed = pressed
    }

    override fun showVideoPlayer(videoUri: Uri) {
        APThinPlayerActivity.launchActivity(activity, videoUri)
    }

    override fun showMediaPlayer(audioUrl: String) {
        // Builds a fresh entry whose content src is audioUrl, with "audio" as both the content
        // type and the entry type, so PlayersManager can create a player for its playable.
        val entry = APAtomEntry()
        val content = APAtomEntry.Content()
        content.src = audioUrl
        content.type = "audio"
        entry.content = content
        entry.type = "audio"

        val playerContract = PlayersManager.getInstance().createPlayer(entry.playable, context)
        // Plays in the player created for the entry (none when no player takes it).
        if (playerContract != null) {
            playerContract.playInFullscreen(
                null,
                -777,
                context!!
            )
        }

    }

    override fun showErrorMessage(errorMessage: String?) {
        APLogger.error(javaClass.simpleName, errorMessage)
    }
    /**
     * Loads imageUrl scaled into the ImageView with id idRes, using the activity as context.
     */
    override fun loadImageFromUrl(@IdRes idRes:Int, imageUrl: String) = ComponentsUtil.loadScaledImage(activity, view.findViewById<View>(idRes) as ImageView, ImageLoader.ImageHolder(imageUrl))


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Share listeners are set before the superclass handles onActivityCreated.
        setShareListeners()
        super.onActivityCreated(savedInstanceState)
    }

    private fun setShareListeners() {
        // No share listeners are registered here.
    }

    override fun increaseUserFontClick(): Observable<View> {
        val increaseTextSizeButton = view.findViewById<View>(R.id.enlarge_text_button)
        // The non-null assertion throws if the layout has no enlarge_text_button.
        return increaseTextSizeButton!!.rxClick()
    }

    override fun decreaseUserFontClick(): Observable<View> {
        val decreaseTextSize = view.findViewById<View>(R.id.reduce_text_size_button) as ImageView
        return decreaseTextSize.rxClick()
    }

    /**
     * The article_media image backs three streams: touch events emitted as Int, clicks, and attach
     * events.
     */
    override fun articleMediaTouched(): Observable<Int> {
        return (view.findViewById<View>(R.id.article_media) as ImageView).rxTouch()
    }

    override fun articleMediaClicked(): Observable<View> {
        return (view.findViewById<View>(R.id.article_media) as ImageView).rxClick()
    }

    override fun articleMediaAttached(): Observable<View> {
        return (view.findViewById<View>(R.id.article_media) as ImageView).rxViewAttached()
    }

}
