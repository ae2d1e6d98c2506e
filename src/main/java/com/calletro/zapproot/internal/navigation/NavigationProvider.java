/*
 * Base class for the root navigation's views. Subclasses render navigationMenuItems and track
 * selectedNavigationMenuItem. They talk back through a Listener, which supplies view holders,
 * loads children on demand and hears selections. The public fields are shared state that
 * subclasses and callers read and write directly.
 */
package com.calletro.zapproot.internal.navigation;

import android.view.View;
import android.view.ViewStub;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.List;

/**
 * A view that lists the root navigation's items (a side menu, a tab bar) and tells its listener
 * which one the user chose.
 */
public abstract class NavigationProvider {

    public List<NavigationMenuItem> navigationMenuItems;
    public NavigationMenuItem selectedNavigationMenuItem;

    public interface Listener {
        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem);

        /**
         * Asks for the children of an item whose children are not loaded yet; they come back
         * through onNavigationMenuChildrenLoaded.
         */
        void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem parentItem);

        void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem);
    }

    public abstract void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem);

    /**
     * Pairs with Listener.loadChildNavigationMenuItems. In SideMenu, a null or empty list selects
     * the parent instead of expanding it.
     */
    public abstract void onNavigationMenuChildrenLoaded(NavigationMenuItem parentItem, List<NavigationMenuItem> children);

    /**
     * Inflates the provider's view into the stub and returns it.
     */
    public abstract View configureContent(ViewStub stub, boolean displayExpanded);
}
