/*
 * Runs one child load for one parent item: it asks the NavigationDataLoader, stores the children
 * on the parent, then notifies the provider. Each instance is bound to its parent and provider
 * when it is built. load can be called again, and each call starts a new request.
 */
package com.calletro.zapproot.internal.helpers;

import com.calletro.util.APLogger;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.NavigationProvider;

import java.util.List;

/**
 * Loads a parent item's children, keeps them on the parent and hands them to the provider that
 * shows them. A failed load leaves the parent without children, so it is asked for again.
 */
public class NavigationMenuItemChildrenLoader {

    private final NavigationDataLoader loader;
    private final NavigationMenuItem parent;
    private final NavigationProvider provider;

    public NavigationMenuItemChildrenLoader(NavigationDataLoader loader, NavigationMenuItem parent, NavigationProvider provider) {
        this.loader = loader;
        this.parent = parent;
        this.provider = provider;
    }

    public void load() {
        loader.loadChildNavigationMenuItems(parent, new NavigationDataLoader.Listener() {
            @Override
            public void onNavigationMenuItemsLoaded(List<NavigationMenuItem> children) {
                // The children are stored before the provider is told, so a provider such as
                // SideMenu finds parent.children set when it reacts. An empty list is stored too,
                // which marks the children as loaded.
                parent.children = children;
                provider.onNavigationMenuChildrenLoaded(parent, children);
            }

            @Override
            public void onNavigationMenuItemsLoadingFailed(Exception e) {
                // A failure is only logged. The provider is not told, and parent.children is left
                // untouched.
                APLogger.error("NavigationMenuItemChildrenLoader", "could not load the children of " + parent.title, e);
            }
        });
    }
}
