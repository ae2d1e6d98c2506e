// Stand-in for the Cast SDK's CastButtonFactory: sets up a media route button (a view or a menu
// item). Each one set up is recorded on CastContext (getMediaRouteButtons, getMediaRouteMenuItems).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        if (button == null) {
            throw new IllegalArgumentException("button cannot be null");
        }
        // Only records the button, whereas the SDK also gives it the shared CastContext's route
        // selector.
        CastContext.getSharedInstance(context).recordMediaRouteButton(button);
    }

    /**
     * Finds the item by id (IllegalArgumentException when the menu lacks it), gives it a
     * MediaRouteButton as action view when it has none, and records it.
     */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        // Sets an action view, whereas the SDK reads the item's MediaRouteActionProvider and gives
        // it the route selector.
        if (item.getActionView() == null) {
            item.setActionView(new MediaRouteButton(context));
        }
        CastContext.getSharedInstance(context).recordMediaRouteMenuItem(item);
        return item;
    }
}
