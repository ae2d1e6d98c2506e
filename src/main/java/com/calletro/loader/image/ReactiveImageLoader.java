/*
 * Wraps a Glide load of an image URL in an RxJava Observable that starts loading on subscription;
 * a DrawableEmitterTarget given to Glide's into receives the result and holds the emitter, with no
 * backpressure buffering.
 */
package com.calletro.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import rx.Emitter;
import rx.Observable;

public class ReactiveImageLoader {

        public Observable<Drawable> getDrawable(String imageUrl, Context context) {
            return Observable.create(emitter -> {

                Glide.with(context)
                        .asDrawable()
                        .load(imageUrl)
                        .into(new DrawableEmitterTarget(this, emitter, imageUrl));

            }, Emitter.BackpressureMode.NONE);
        }
    }
