// Stand-in for the media router library's MediaRouteButton: the cast button. Here a plain
// ImageButton that shows its remote indicator drawable: by default the one the media router theme
// gives (read through that theme, as the library's button does; see
// android.support.v7.mediarouter.R), or the one set by setRemoteIndicatorDrawable.
package android.support.v7.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ImageButton;

import android.support.v7.mediarouter.R;

/**
 * Clicking does nothing here; the library's button opens the route chooser or controller dialog.
 */
public class MediaRouteButton extends ImageButton {

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = new ContextThemeWrapper(context, R.style.Theme_MediaRouter).obtainStyledAttributes(attrs, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        try {
            Drawable drawable = a.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
            if (drawable != null) {
                setRemoteIndicatorDrawable(drawable);
            }
        } finally {
            a.recycle();
        }
    }

    public void setRemoteIndicatorDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
