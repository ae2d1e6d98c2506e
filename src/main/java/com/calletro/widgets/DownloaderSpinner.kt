/*
 * Shows one download item's state as a static icon, a looping frame animation or a determinate
 * progress bar. The constructor inflates the layout, reads the iconOnImage attribute and prepares
 * the bar; iconOnImage selects the "2" variant of every drawable name used later. Whether the bar
 * is used at all is fixed once by probing for downloading animation frames. Callers pass each new
 * DownloadState to setProgress, which swaps the image, the background animation and which view is
 * visible.
 */
package com.calletro.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.calletro.R
import com.calletro.downloader.DownloadState
import com.calletro.util.OSUtil

/**
 * View that represents a spinner that is common for all downloading items
 */
class DownloaderSpinner(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var customImage: ImageView
    private var defaultProgressSpinner: ProgressBar? = null
    /**
     * Stays false until init reads the attribute; every resource-name getter depends on it, so it
     * must be set before the progress bar and default are initialised.
     */
    private var iconOnImage: Boolean = false

    init {
        val spinner = View.inflate(context, R.layout.downloader_layout, null)
        customImage = spinner.findViewById<View>(R.id.custom_image) as ImageView

        addView(spinner)

        val styles =
                context.theme.obtainStyledAttributes(attrs, R.styleable.DownloaderSpinner, 0, 0)
        try {
            iconOnImage = styles
                    .getBoolean(R.styleable.DownloaderSpinner_iconOnImage, false)
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            styles.recycle()
        }
        // Called only after iconOnImage is read, so the bar picks the matching drawable variant.
        defaultProgressSpinner = createDefaultProgressSpinner(spinner)
    }

    /**
     * Computed once at construction, after the init block has read iconOnImage; resources looked
     * up later do not change it.
     */
    val default: Boolean = isDefaultSpinner

    private fun createDefaultProgressSpinner(spinner: View): ProgressBar {
        val defaultProgressSpinner = spinner.findViewById<View>(R.id.default_progress) as ProgressBar
        val drawable = resources
                .getDrawable(OSUtil.getDrawableResourceIdentifier("circle_drawable" + if (iconOnImage) "2" else ""))
        defaultProgressSpinner.progressDrawable = drawable

        return defaultProgressSpinner
    }

    private fun toggleSpinnerView(isCustomSpinnerVisible: Boolean) {
        // INVISIBLE rather than GONE keeps both views' space reserved, so switching between them
        // does not shift the layout.
        customImage.visibility = if (isCustomSpinnerVisible) View.VISIBLE else View.INVISIBLE
        defaultProgressSpinner?.visibility =
                if (!isCustomSpinnerVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setProgress(downloadState: DownloadState) {
        // The custom image is shown first; only the downloading branch of a default spinner
        // switches back to the bar.
        toggleSpinnerView(true)

        // Leaving the downloading state drops the animation background so its frames do not show
        // behind the static icon.
        if (shouldResetAnimation(downloadState)) {
            customImage.background = null
        }
        when (downloadState.state) {
            DownloadState.State.STATE_QUEUED -> customImage.setImageResource(
                    OSUtil.getDrawableResourceIdentifier(pendingResourceName)
            )
            DownloadState.State.STATE_FAILED -> customImage.setImageResource(
                    OSUtil.getDrawableResourceIdentifier(errorResourceName)
            )
            DownloadState.State.STATE_COMPLETED -> customImage.setImageResource(
                    OSUtil.getDrawableResourceIdentifier(downloadedResourceName)
            )
            DownloadState.State.STATE_REMOVING, DownloadState.State.STATE_RESTARTING -> customImage.setImageResource(
                    OSUtil.getDrawableResourceIdentifier(downloadResourceName)
            )
            else -> if (default)
                // Unlisted states, including downloading, land here; a default spinner shows the
                // bar only while downloading, otherwise the frame animation plays.
                setDefaultState(downloadState)
            else
                startAnimation()
        }
    }

    private fun shouldResetAnimation(downloadState: DownloadState): Boolean {
        return downloadState.state != DownloadState.State.STATE_DOWNLOADING && customImage.background != null
    }

    private fun startAnimation() {
        // Skipped when an animation is already the background, so repeated progress updates do not
        // restart it.
        if (customImage.background !is AnimationDrawable) {
            // Clears the foreground image so the background frames are visible.
            customImage.setImageResource(0)
            customImage.background = animationResource
            (customImage.background as AnimationDrawable).start()
        }
    }

    private fun setDefaultState(downloadState: DownloadState) {
        if (isDownloading(downloadState)) {
            val progress = downloadState.progress
            toggleSpinnerView(false)
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                defaultProgressSpinner?.setProgress(progress, true)
            } else {
                defaultProgressSpinner?.setProgress(progress)
            }
        }
    }

    private val isDefaultSpinner: Boolean
        get() {
            val variantSuffix = if (iconOnImage) "2" else ""
            // Only indices 1 through 9 are probed, and a zero identifier is treated as missing;
            // any frame found means the custom animation is used instead of the bar.
            for (i in 1..9) {
                if (OSUtil.getDrawableResourceIdentifier("generic_item_downloading" + variantSuffix + "_btn_" + i) != 0) {
                    return false
                }
            }
            return true
        }

    private fun isDownloading(downloadState: DownloadState): Boolean {
        return downloadState.state == DownloadState.State.STATE_DOWNLOADING
    }

    private val errorResourceName: String
        get() = if (!iconOnImage) "generic_item_error_btn" else "generic_item_error2_btn"

    private val pendingResourceName: String
        get() = if (!iconOnImage) "generic_item_pending_btn" else "generic_item_pending2_btn"

    private val downloadedResourceName: String
        get() = if (!iconOnImage) "generic_item_downloaded_btn" else "generic_item_downloaded2_btn"

    private val downloadResourceName: String
        get() = if (!iconOnImage) "generic_item_download_btn" else "generic_item_download2_btn"

    private val animationResource: AnimationDrawable
        get() {
            // A new drawable is built on each access.
            val animationDrawable = AnimationDrawable()
            val variantSuffix = if (iconOnImage) "2" else ""
            for (i in 0..9) {
                val frameId = OSUtil.getDrawableResourceIdentifier("generic_item_downloading" + variantSuffix + "_btn_" + i)
                if (frameId != 0) {
                    // Each present frame lasts 100 ms and missing indices are skipped, so frames 0
                    // to 3 alone give a 400 ms cycle.
                    animationDrawable.addFrame(resources.getDrawable(frameId), 100)
                }
            }
            // Loops until the background is replaced or cleared.
            animationDrawable.isOneShot = false
            return animationDrawable
        }
}
