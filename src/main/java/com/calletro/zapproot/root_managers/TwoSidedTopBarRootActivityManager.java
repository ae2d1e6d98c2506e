/*
 * Sets up a root activity with no toggleable menu. The outer manager reports preload as ready at
 * once and hands out a new configurator that does the real work. The configurator selects an
 * initial menu item when content is configured, swaps fragments into a container while handling
 * the back stack, and routes back presses. Three menu-item fields carry state between calls:
 * currentMenuItem is set at configuration, pendingMenuItem is set when a selection or back press
 * asks the listener to navigate, and the next addFragment promotes pendingMenuItem to
 * rootMenuItem, which later decides whether back finishes the activity.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.util.ArrayList;
import java.util.Map;

public class TwoSidedTopBarRootActivityManager extends RootActivityManager
                                            implements NavigationDataLoadingSynchronizer.Listener {

    /**
     * No content is loaded up front, so the listener is told it is ready before this method
     * returns.
     */
    @Override
    public void preloadContent(final PreloadListener listener) {
        listener.onPreloadReady();
    }

    /**
     * A new configurator is built on each call, so its menu-item and fragment-manager state is not
     * shared between calls.
     */
    @Override
    public ContentConfigurator getContentConfigurator(final Activity activity, final NavigationListener navigationListener) {
        return new TwoSidedTopBarConfigurator(activity, navigationListener);
    }

    /**
     * Configuration values are not read by this manager.
     */
    @Override
    public void setConfiguration(final Map<String, String> configuration) {

    }

    @Override
    public void onAllNavigationDataLoadingFinished(final ArrayList<NavigationDataLoadingSynchronizer.Result> results) {

    }

    @Override
    public void onNavigationDataLoadingFailure(final Exception e) {

    }

    /**
     * Holds the navigation state for one configured activity; as a NavigationProvider.Listener it
     * also receives provider selections in onNavigationMenuItemSelected.
     */
    private class TwoSidedTopBarConfigurator extends RootActivityManager.ContentConfigurator implements NavigationProvider.Listener {

        /**
         * Item treated as the back-press home; it stays null until an addFragment runs with a
         * pending item, and it is compared by identity, not equality.
         */
        private NavigationMenuItem rootMenuItem;
        private NavigationMenuItem currentMenuItem;
        /**
         * Item whose selection was requested but not yet shown; each addFragment copies it into
         * rootMenuItem, so it must be set before the fragment for that selection is added.
         */
        private NavigationMenuItem pendingMenuItem;
        /**
         * Captured in configureContent; handleBackPress and addFragment dereference it, so neither
         * may run before configuration.
         */
        private FragmentManager fragmentManager;

        public TwoSidedTopBarConfigurator(final Activity activity, final NavigationListener navigationListener) {
            super(activity, navigationListener);
        }

        @Override
        public int getContentViewResourceId() {
            return R.layout.two_sided_top_bar_base_layout;
        }

        @Override
        public void configureContent(final Activity activity, final boolean isMainActivity, FragmentManager fragmentManager, LayoutInflater layoutInflater, final View contentView, final NavigationMenuItem.Type navigationMenuItemType, final String screenId) {
            this.fragmentManager = fragmentManager;
            createAndSelectMenuItem(navigationMenuItemType);
        }

        /**
         * There is no drawer or similar menu here, so openMenu and closeMenu have nothing to act
         * on and isMenuOpen stays false.
         */
        @Override
        public boolean hasToggleableMenu() {
            return false;
        }

        @Override
        public boolean isMenuOpen() {
            return false;
        }

        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }


        @Override
        public void handleToolbarPlacement(Activity activity, String screenId) {
        }


        /**
         * A null type falls back to HOME, so configureContent with a null type selects a new HOME
         * item; the new item becomes currentMenuItem while pendingMenuItem is left untouched.
         */
        private void createAndSelectMenuItem(final NavigationMenuItem.Type navigationMenuItemType) {
            final NavigationMenuItem.Type type;

            if (navigationMenuItemType == null) {
                type = NavigationMenuItem.Type.HOME;
            } else {
                type = navigationMenuItemType;
            }

            currentMenuItem = new NavigationMenuItem(type);
            navigationListener.handleNavigationMenuItemSelection(currentMenuItem);
        }
        private void setRootMenuItem(final NavigationMenuItem menuItem) {
            rootMenuItem = menuItem;
        }

        @Override
        public void handleBackPress(final String screenId) {
            // Read before the helper runs, and used only if the helper declines the press.
            final int backStackEntryCount = fragmentManager.getBackStackEntryCount();

            // A fragment in the container gets the first chance to consume the press.
            if (BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID())) {
                return;
            }

            // Each press pops one entry; the root logic below applies only once the stack is
            // empty.
            if (backStackEntryCount > 0) {
                fragmentManager.popBackStack();
            } else {
                if (rootMenuItem != null) {
                    // Go back to the initial menu item first; finish only when it is already shown.
                    if (currentMenuItem != rootMenuItem) {
                        // The current item is recorded as pending and selected again; if that
                        // selection reaches addFragment, it becomes rootMenuItem, so a later back
                        // press on an empty stack finishes the activity.
                        pendingMenuItem = currentMenuItem;
                        navigationListener.handleNavigationMenuItemSelection(currentMenuItem);
                    } else {
                        navigationListener.finishActivity();
                    }
                } else {
                    // Without a root item, back on an empty stack closes the activity directly.
                    navigationListener.finishActivity();
                }
            }
        }
        /**
         * With addToBackStack, reselecting the current item's type clears the whole stack and the
         * new fragment is not stacked, while any other type is stacked. Example: with two entries,
         * an equal type leaves zero and a different type leaves three. Without addToBackStack,
         * only the top entry is popped.
         */
        @Override
        public void addFragment(final Fragment fragment, final int fragmentContainerId, final boolean addToBackStack,
                                final boolean suppressAnimation, final NavigationMenuItem.Type navigationMenuItemType) {

            final FragmentTransaction ft = fragmentManager.beginTransaction();

            // Transition 0 means the replace runs with no transition animation.
            ft.setTransition(0);

            if (addToBackStack) {

                if (navigationMenuItemType.equals(currentMenuItem.type)) {
                    // This pop is queued before the transaction below is committed, so it runs
                    // first.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    ft.addToBackStack(null);
                }
            } else {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
            }

            // Any pending selection becomes the root here; a null pendingMenuItem clears
            // rootMenuItem.
            setRootMenuItem(pendingMenuItem);
            // A container id of 0 falls back to the layout's content_frame.
            ft.replace(fragmentContainerId == 0 ? R.id.content_frame : fragmentContainerId, fragment);
            ft.commit();
            // The screen id comes from this configurator's currentMenuItem: the outer manager's
            // currentNavigationMenuItem is never set here. The weak reference may yield a null
            // activity.
            ToolbarManager.getInstance().getPlugin(currentMenuItem.screenId).setActionButton(activityWeakReference.get(), fragmentManager, this);
        }

        /**
         * View holders come from the navigation listener; the provider argument is not used.
         */
        @Override
        public NavigationMenuViewHolder getNavigationMenuViewHolder(final NavigationProvider navigationProvider, final NavigationMenuItem menuItem) {
            return navigationListener.getNavigationMenuViewHolder(menuItem);
        }


        @Override
        public void loadChildNavigationMenuItems(final NavigationProvider navigationProvider, final NavigationMenuItem menuItem) {

        }

        @Override
        public void onNavigationMenuItemSelected(final NavigationProvider navigationProvider, final NavigationMenuItem menuItem) {

            // Selecting the root item again, by identity, is ignored and no navigation is
            // requested.
            if (menuItem == rootMenuItem) {
                return;
            }

            // Recorded before delegating, so the addFragment that may follow promotes this item to
            // root.
            pendingMenuItem = menuItem;
            navigationListener.handleNavigationMenuItemSelection(menuItem);
        }

    }
}
