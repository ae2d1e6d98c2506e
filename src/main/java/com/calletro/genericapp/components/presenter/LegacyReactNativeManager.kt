package com.calletro.genericapp.components.presenter

import com.calletro.reactnative.presenter.ReactNativePresenter
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Keeps a queue of [ReactNativePresenter]s and renders them one at a time
 * on the UI thread.
 *
 * A presenter that is still waiting in the queue can be removed from it
 * with [cancelRendering].
 */
object LegacyReactNativeManager {

    private var currentlyRendering: ReactNativePresenter? = null
    private var renderPresentersJob: Job? = null
    private val presenters = ConcurrentLinkedQueue<ReactNativePresenter>()

    fun pushToRender(presenter: ReactNativePresenter) {
        // A presenter already queued or currently rendering is ignored, so each presenter is
        // rendered once per push.
        if (presenters.contains(presenter) || currentlyRendering == presenter)
            return //already in rendering queue

        presenters.add(presenter)

        startRendering()
    }

    private fun startRendering() {
        // Only one render job runs at a time. A running job also picks up this new entry, because
        // render() loops until the queue is empty.
        renderPresentersJob?.run {
            if (!isCancelled && !isCompleted)
                return //action on the queue in progress
        }

        renderPresentersJob = launch(UI) { render() }
    }

    /**
     * Async render all the presenters in the rendering queue
     */
    private suspend fun render() {
        while (presenters.peek() != null) {
            // Set before render() suspends, so pushToRender and cancelRendering can see which
            // presenter is in progress.
            currentlyRendering = presenters.poll()

            //wait until the current presenter has been rendered
            currentlyRendering?.render()
        }

        // Cleared so the last presenter can be pushed again later.
        currentlyRendering = null
    }

    /**
     * Cancels the rendering action for provided presenter (does nothing if presenter in rendering)
     */
    fun cancelRendering(presenter: ReactNativePresenter) {
        // A presenter that is already rendering is not interrupted. Only queued entries are
        // removed.
        if (currentlyRendering != presenter)
            presenters.remove(presenter)
    }

}
