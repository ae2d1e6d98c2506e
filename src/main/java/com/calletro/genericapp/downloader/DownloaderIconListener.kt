/*
 * Forwards download state changes to the DownloaderSpinner in convertView that matches the
 * reported tag.
 */
package com.calletro.genericapp.downloader

import android.view.View
import com.calletro.downloader.DownloadState
import com.calletro.interfaces.DownloaderListener
import com.calletro.util.OSUtil
import com.calletro.widgets.DownloaderSpinner

class DownloaderIconListener(internal var convertView: View) : DownloaderListener {

    override fun onDownloadsChanged(state: DownloadState, tag: String) {
        var spinner = convertView.findViewWithTag<DownloaderSpinner>(tag)
        if (spinner == null) {
            spinner = convertView.findViewById<DownloaderSpinner>(
                OSUtil.getResourceId("downloader_spinner")
            )!!
            // Uses identity (!==), so the fallback spinner is updated only when its tag is the
            // very same object as tag, not just an equal string.
            if (tag !== spinner.tag) return
        }

        spinner.setProgress(state)
    }
}
