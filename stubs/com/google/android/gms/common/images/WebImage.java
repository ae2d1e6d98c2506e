// Stand-in for the services SDK's WebImage: an image address (used as cast artwork; nothing here
// reads it back).
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {

    /**
     * The address is not kept, while the services SDK's WebImage returns it from getUrl().
     */
    public WebImage(Uri url) {
    }
}
