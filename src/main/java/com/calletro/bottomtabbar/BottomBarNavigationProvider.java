/*
 * Shows a list of navigation menu items as tabs in a BottomBar that is inflated into a ViewStub
 * and styled from a BottomBarConfig. configureContent must run before selectTab, selectInitialTab,
 * refreshTabs or setInitialItem, because those methods use bottomBar, which is null until then.
 * Tab events from the bar come back through listeners installed by setupTabs and end in
 * selectItem. selectItem may record the selection, then notifies the Listener and logs an
 * analytics event titled by the item. In RTL mode the shared item list is reversed in place, and
 * the default initial position becomes the last index.
 */
package com.calletro.bottomtabbar;

import android.view.View;
import android.view.ViewStub;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.bottomtabbar.style.ZappStyle;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.NavigationProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomBarNavigationProvider extends NavigationProvider {

    private Listener listener;
    private BottomBar bottomBar;
    private BottomBarConfig config;
    private NavigationMenuItem initialItem;

    /**
     * Plain settings holder that configureContent reads once; every field except name and enabled
     * is passed straight to the bar.
     */
    public static class BottomBarConfig {
        public String name;
        public boolean enabled;

        public boolean rtl;
        public boolean shyBehavior = false;
        public boolean translucent = false;
        public String backgroundColor = "FFFFFFF2";
        public int textVerticalOffset = 0;
        public BottomBar.ItemPositioningMode positioningMode = BottomBar.ItemPositioningMode.AUTOMATIC;
        public boolean textHidden = false;
        public ZappStyle inactiveStyle = null;
        public ZappStyle activeStyle = null;

        public BottomBarConfig() {
            enabled = false;
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the in-place reverse done in RTL mode
     * is visible to the caller.
     */
    public BottomBarNavigationProvider(BottomBarConfig config, final List<NavigationMenuItem> items, Listener listener, NavigationMenuItem initialItem) {
        this.listener = listener;
        this.config = config;
        this.navigationMenuItems = items;
        this.initialItem = initialItem;
    }

    // region public API
    public void setInitialItem(NavigationMenuItem initialItem) {
        this.initialItem = initialItem;
        refreshTabs();
    }

    public void selectTab(int tabIndex) {
        bottomBar.selectTabAtPosition(tabIndex);
    }

    public void selectInitialTab() {
        selectTab(findInitialIndex(navigationMenuItems.size()));
    }

    /**
     * setupTabs installs a new select listener with a fresh initialSelectionDone flag, so the
     * first selection event after a refresh is again treated as the initial one.
     */
    public void refreshTabs() {
        setupTabs(bottomBar, navigationMenuItems);
    }
    // endregion

    // region overrides
    @Override
    public void selectNavigationMenuItem(NavigationMenuItem item) {
        selectItem(item, false);
    }

    @Override
    public void onNavigationMenuChildrenLoaded(NavigationMenuItem categoryItem, List<NavigationMenuItem> children) {
    }

    @Override
    public View configureContent(ViewStub container, boolean hasContent) {
        // The bar itself: a BottomBar as the root.
        container.setLayoutResource(R.layout.bottom_tab_bar);
        bottomBar = (BottomBar) container.inflate();

        // When shyBehavior is false, 0 is passed as the behavior.
        bottomBar.setBehavior(config.shyBehavior ? BottomBar.BEHAVIOR_SHY : 0);
        bottomBar.setTranslucency(config.translucent);
        bottomBar.setDefaultBackgroundColor(config.backgroundColor);
        bottomBar.setTextVerticalOffset(config.textVerticalOffset);
        bottomBar.setTextHidden(config.textHidden);
        bottomBar.setInactiveZappStyle(config.inactiveStyle);
        bottomBar.setActiveZappStyle(config.activeStyle);
        bottomBar.setItemPositioningMode(config.positioningMode);
        bottomBar.setRTL(config.rtl);

        // Reversing before setupTabs makes the tab order, and every index later used with
        // items.get, match the mirrored layout.
        if (config.rtl) {
            Collections.reverse(navigationMenuItems);
        }

        setupTabs(bottomBar, navigationMenuItems);

        return bottomBar;
    }
    // endregion

    // region private api
    private void setupTabs(final BottomBar bottomBar, final List<NavigationMenuItem> items) {

        // The initial position is computed from the list as it is now, after any RTL reverse.
        bottomBar.setItems(items, findInitialIndex(items.size()));

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {

            // One flag per listener instance; it separates the bar's first selection callback from
            // real changes.
            private boolean initialSelectionDone = false;

            @Override
            public boolean shouldHighlightNewlySelectedTab(int tabId) {
                int index = bottomBar.findPositionForTabWithId(tabId);
                // Whether a tab is highlighted is decided by the view holder the Listener returns
                // for that item.
                return shouldHighlight(items.get(index));
            }

            @Override
            public void onTabSelected(int tabId, boolean fromUser) {

                // After the first event, re-selection of the current tab id is ignored. fromUser
                // is passed as shouldNotSave, so user taps do not update
                // selectedNavigationMenuItem but programmatic selections do.
                if (initialSelectionDone) {
                    if (tabId != bottomBar.getCurrentTabId()) {
                        int index = bottomBar.findPositionForTabWithId(tabId);
                        NavigationMenuItem item = items.get(index);
                        selectItem(item, fromUser);
                    }
                } else {
                    // The first event ignores tabId. It uses initialItem, or else the item at
                    // position 0, or at the last position in RTL, and always saves it.
                    NavigationMenuItem inititialItem = null;
                    if (BottomBarNavigationProvider.this.initialItem != null) {
                        inititialItem = BottomBarNavigationProvider.this.initialItem;
                    } else {
                        int index = config.rtl ? bottomBar.getTabCount() - 1 : 0;
                        inititialItem = items.get(index);
                    }

                    selectItem(inititialItem, false);
                    initialSelectionDone = true;
                }
            }
        });

        // Only URL_SCHEME items act on a reselect; they are re-selected without being saved.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                int index = bottomBar.findPositionForTabWithId(tabId);
                NavigationMenuItem item = items.get(index);
                if (item.type == NavigationMenuItem.Type.URL_SCHEME) {
                    selectItem(item, true);
                }
            }
        });
    }

    /**
     * Items are matched to initialItem by identity, and a later match overwrites an earlier one.
     * With 4 items in RTL and initialItem not in the list, the result is 3.
     */
    private int findInitialIndex(int itemsCount) {
        int initialIndex = config.rtl ? itemsCount - 1 : 0;

        for (int i=0; i < navigationMenuItems.size(); i++) {

            NavigationMenuItem navigationMenuItem = navigationMenuItems.get(i);
            if (navigationMenuItem == initialItem) {
                initialIndex = i;
            }
        }

        return initialIndex;
    }

    private boolean shouldHighlight(NavigationMenuItem navigationMenuItem) {
        return listener.getNavigationMenuViewHolder(this, navigationMenuItem).shouldHighlightOnSelection;
    }

    /**
     * shouldNotSave only controls whether the selection is stored; the Listener call and the
     * analytics event always happen.
     */
    private void selectItem(NavigationMenuItem selectedNavigationMenuItem, boolean shouldNotSave) {
        if (!shouldNotSave) {
            this.selectedNavigationMenuItem = selectedNavigationMenuItem;
        }

        listener.onNavigationMenuItemSelected(this, selectedNavigationMenuItem);

        Map<String, String> params = new HashMap<>();
        params.put("Newly Selected Area", getItemTitle(selectedNavigationMenuItem));
        AnalyticsAgentUtil.logEvent("Bottom Tab Bar: Area Switched", params);
    }

    /**
     * LABEL, EPG and SETTINGS items use their own name. COLLECTION items use their collection's
     * name, and every other type uses its category's name.
     */
    private String getItemTitle(NavigationMenuItem item) {
        if (isSpecialItem(item)) {
            return item.getName();
        } else if (NavigationMenuItem.Type.COLLECTION.equals(item.type)) {
            return item.getCollection().getName();
        } else {
            return item.getCategory().getName();
        }
    }

    private boolean isSpecialItem(NavigationMenuItem item) {
        return NavigationMenuItem.Type.LABEL.equals(item.type) ||
                NavigationMenuItem.Type.EPG.equals(item.type) ||
                NavigationMenuItem.Type.SETTINGS.equals(item.type);
    }
    // endregion
}
