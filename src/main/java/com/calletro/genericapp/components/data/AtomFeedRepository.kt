/*
 * Fetches an Atom feed from the mutable url through the JS manager's callback API, adapting the
 * one-shot callback to an RxJava Observable or to a suspending call. Both cast the result to a
 * feed and map a callback error to a connection exception carrying its code.
 */
package com.calletro.genericapp.components.data

import com.calletro.atom.model.APAtomError
import com.calletro.atom.model.APAtomFeed
import com.calletro.jspipes.JSManager
import com.calletro.util.exception.APException
import io.reactivex.Observable
import kotlin.coroutines.experimental.suspendCoroutine

class AtomFeedRepository(
    internal var url: String
) {

    fun fetchData(): Observable<APAtomFeed> {
        // Every subscription issues a new request. The stream completes after its one feed.
        return Observable.create { emitter ->
            JSManager.getInstance().get(
                url,
                object : JSManager.JSManagerCallback {
                    override fun onResult(response: Any) {
                        emitter.onNext(response as APAtomFeed)
                        emitter.onComplete()
                    }

                    override fun onError(error: APAtomError) {
                        emitter.onError(APException.APConnectionException(error.code))
                    }
                }
            )
        }
    }

    /**
     * Suspends the caller until either callback fires; url is read when the call starts, so a
     * later change affects only later requests.
     */
    suspend fun waitForAtomFeed(): APAtomFeed = suspendCoroutine { cont ->
        JSManager.getInstance().get(
            url,
            object : JSManager.JSManagerCallback {
                override fun onResult(response: Any) {
                    cont.resume(response as APAtomFeed)
                }

                override fun onError(error: APAtomError) {
                    // Thrown in the caller at its suspension point.
                    cont.resumeWithException(APException.APConnectionException(error.code))
                }
            }
        )
    }
}
