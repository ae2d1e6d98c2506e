/*
 * Glide target that turns one image load into a single terminal signal on an Rx emitter: a
 * drawable followed by completion, or an error.
 */
package com.calletro.loader.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import rx.Emitter;

/**
 * Bridges a single image load result into the given emitter.
 */
class DrawableEmitterTarget extends SimpleTarget {

    final ReactiveImageLoader loader;
    final Emitter emitter;
    /**
     * Used only to name the failing URL in the error.
     */
    final String imageUrl;

    DrawableEmitterTarget(ReactiveImageLoader loader, Emitter emitter, String imageUrl) {
        super();
        this.loader = loader;
        this.emitter = emitter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The resource is cast, so the target expects Glide to deliver a Drawable.
        emitDrawable((Drawable) resource, transition);
    }

    /**
     * The transition is ignored; the drawable is emitted as it is, followed by completion.
     */
    public void emitDrawable(Drawable result, Transition<? super Drawable> transition) {
        emitter.onNext(result);
        emitter.onCompleted();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Glide's own failure handling runs first; after the error the emitter has ended, so no
        // value can follow.
        super.onLoadFailed(errorDrawable);

        // The error drawable is not emitted. Subscribers receive an exception naming the URL
        // instead.
        emitter.onError(new Exception("Failed to load image: " + imageUrl));
    }
}
