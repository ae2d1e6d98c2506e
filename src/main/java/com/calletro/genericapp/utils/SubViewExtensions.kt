/*
 * Each sub-view helper calls findViewById on the receiver, so the id can match the receiver itself
 * or any descendant, and a safe call drops the change when nothing matches. The Rx helpers install
 * a listener when subscribed and remove it on dispose through setCancellable. Click and touch use
 * setters, so a second subscription on the same view replaces the first one's listener, while
 * attach listeners are added and can coexist.
 */
package com.calletro.genericapp.utils

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import io.reactivex.Observable

/*
 * A screen's views, found in it by id; a missing view is skipped. Clicks, touches and attachment
 * of a view as Rx streams.
 */

fun View.setSubViewVisibility(id: Int, visibility: Int) {
    findViewById<View>(id)?.visibility = visibility
}

fun View.setSubViewClickable(id: Int, clickable: Boolean) {
    findViewById<View>(id)?.isClickable = clickable
}

fun View.setSubTextViewText(id: Int, text: String) {
    findViewById<TextView>(id)?.text = text
}

fun View.scaleSubTextViewText(id: Int, scale: Float) {
    // Scales the current pixel size, so repeated calls compound: scale 1.5 turns 20px into 30px,
    // and a second call turns that into 45px.
    findViewById<TextView>(id)?.let { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize * scale) }
}

/** The text's size in pixels; 0 without such a view. */
fun View.getSubTextViewFontSize(id: Int): Float = findViewById<TextView>(id)?.textSize ?: 0f

fun View.rxClick(): Observable<View> = Observable.create { emitter ->
    setOnClickListener { emitter.onNext(it) }
    emitter.setCancellable { setOnClickListener(null) }
}

/** The action of each touch event; the touch goes on to the view's click. */
fun View.rxTouch(): Observable<Int> = Observable.create { emitter ->
    setOnTouchListener { _, event ->
        emitter.onNext(event.actionMasked)
        false
    }
    emitter.setCancellable { setOnTouchListener(null) }
}

/** The view each time it is attached to a window, at once when it is attached already. */
fun View.rxViewAttached(): Observable<View> = Observable.create { emitter ->
    val listener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = emitter.onNext(view)
        // Detaching is ignored; the stream only reports attachments.
        override fun onViewDetachedFromWindow(view: View) {}
    }
    addOnAttachStateChangeListener(listener)
    emitter.setCancellable { removeOnAttachStateChangeListener(listener) }
    // The listener is added before this check, so an attachment between the two steps is still
    // seen. A view that is already attached emits at once.
    if (isAttachedToWindow) {
        emitter.onNext(this)
    }
}
