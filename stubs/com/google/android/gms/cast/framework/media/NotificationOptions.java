// Stand-in for the Cast SDK's NotificationOptions: the media notification's settings (the activity
// its tap opens), made with its Builder (nothing here reads them back).
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {

    public static class Builder {

        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
