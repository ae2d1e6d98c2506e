// Stand-in for the media router library's R class: only the resources the project reads. There are
// no media router resources here, so each points at one of the app's (src/main/res/values):
// Theme_MediaRouter is the app's Theme.MediaRouter (on the framework's Theme.Material.Light), whose
// mediaRouteButtonStyle attribute is a style that sets android:src to the cast button's
// placeholder (drawable cast_button); MediaRouteButton's one styleable entry
// (externalRouteEnabledDrawable) is android:src, so the route drawable read through them is that
// placeholder.
package android.support.v7.mediarouter;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int mediaRouteButtonStyle = com.calletro.R.attr.mediaRouteButtonStyle;

        private attr() {
        }
    }

    public static final class style {
        public static final int Theme_MediaRouter = com.calletro.R.style.Theme_MediaRouter;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MediaRouteButton = {android.R.attr.src};
        public static final int MediaRouteButton_externalRouteEnabledDrawable = 0;

        private styleable() {
        }
    }
}
