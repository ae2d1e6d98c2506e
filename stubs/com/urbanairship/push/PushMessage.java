// Stand-in for the push SDK's PushMessage: a received push payload read from a Bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    /** Bundle key of the notification text. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    /** Bundle key of the notification title. */
    public static final String EXTRA_TITLE = "com.urbanairship.title";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : new Bundle(pushBundle);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }

    /** Any payload value by key, as a string, or null. */
    public String getExtra(String key) {
        return getExtra(key, null);
    }

    public String getExtra(String key, String defaultValue) {
        // Any value type is turned into a string here, while the push SDK reads extras with
        // getString, which gives null for a value that is not a string.
        Object value = pushBundle.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    @Override
    public String toString() {
        return pushBundle.toString();
    }
}
