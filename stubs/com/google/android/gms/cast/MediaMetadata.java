// Stand-in for the Cast SDK's MediaMetadata: string fields (the media type and artwork images are
// taken and not kept).
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.HashMap;
import java.util.Map;

public class MediaMetadata {

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final Map<String, String> strings = new HashMap<>();

    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public void addImage(WebImage image) {
    }
}
