/*
 * Wraps ImageLoader for a single view. loadImage starts a load of the one holder and, on
 * completion, copies its drawable into the view; failures are logged with the URL.
 */
package com.calletro.genericapp.loaders;

import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads a holder's image into an image view, which keeps what it shows until the image is there
 * (or when it fails to load).
 */
public class CustomImageLoader {

    private final ImageView imageView;
    private final ImageLoader.ImageHolder holder;

    public CustomImageLoader(ImageView imageView, ImageLoader.ImageHolder holder) {
        this.imageView = imageView;
        this.holder = holder;
    }

    public void loadImage() {
        new ImageLoader(holder, new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
                // The drawable is read from the constructor's holder, not from the completed
                // array; when it is null, the view keeps its current image.
                if (holder.getDrawable() != null) {
                    imageView.setImageDrawable(holder.getDrawable());
                }
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error("CustomImageLoader", "image not loaded: " + holder.getUrl(), e);
            }
        }).loadImages();
    }
}
