// Stand-in for the media router library's R class: only the resources the project reads. There are
// no media router resources here, so each points at a framework resource that exists in the app
// theme (Theme.AppCompat.Light sits on the framework's Theme.Material.Light):
// Theme_MediaRouter is Theme.Material.Light; mediaRouteButtonStyle is the theme attribute
// actionOverflowButtonStyle, whose style sets android:src; MediaRouteButton's one styleable entry
// (externalRouteEnabledDrawable) is android:src, so the route drawable read through them is a
// real icon.
package android.support.v7.mediarouter;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int mediaRouteButtonStyle = android.R.attr.actionOverflowButtonStyle;

        private attr() {
        }
    }

    public static final class style {
        public static final int Theme_MediaRouter = android.R.style.Theme_Material_Light;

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
