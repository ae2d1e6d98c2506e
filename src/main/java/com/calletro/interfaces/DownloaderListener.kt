/*
 * Callback for download state changes, each reported with a tag.
 */
package com.calletro.interfaces

import com.calletro.downloader.DownloadState

interface DownloaderListener {
    fun onDownloadsChanged(state: DownloadState, tag: String)
}
