// Stand-in for the Cast SDK's CastMediaOptions: the notification options and the expanded
// controller activity, made with its Builder (nothing here reads them back).
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    public static class Builder {

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
