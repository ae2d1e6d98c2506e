package com.calletro.interfaces;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A downloader plugin: it keeps content for offline playback.
 */
public interface Downloader {

    /**
     * The downloaded items, each the JSON of an ImageLoader.ImageHolder whose "model_key"
     * serializable is the downloaded model. reloadableLayout may be null; when given, the
     * downloader reloads it when its downloads change.
     */
    List<String> getHolderList(Context context, WeakReference<ReloadableLayout> reloadableLayout);
}
