/*
 * Shows the app's navigation menu as a React Native view inside a full-screen, transparent
 * PopupWindow over the activity, and turns menu selections into fragment navigation. On the root
 * configure call, the menu is either loaded as its own bundle or taken from the shared
 * single-bundle instance; if that instance does not exist yet, it is created and the activity is
 * recreated. Once a React context exists, an event emitter sends open, hide, back-press and
 * current-entry events to JavaScript, and the module listener sends selections back. A back press
 * goes first to the open menu, then to the current fragment, then to the back stack, and finally
 * to home or to finishing the activity.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calletro.listeners.results.BooleanListener;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps;
import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.calletro.reactnative.ReactNativeManager;
import com.calletro.reactnative.plugins.APReactNativeAdapter;
import com.calletro.reactnative.presenter.ReactNativeGenericPresenter;
import com.calletro.util.APConnectivity;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.analytics.MenuAnalytics;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.RNMenuViewReactModule;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.toolbar.ToolbarManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactRootActivityManager extends RootActivityManager {

    /**
     * Log lines are tagged with the base class's simple name, not this subclass's name.
     */
    private static final String logTag = RootActivityManager.class.getSimpleName();
    /**
     * Its instance must be an APReactNativeAdapter, because setupReactContent casts it to that
     * type.
     */
    private final PluginManager.InitiatedPlugin initiatedPlugin;
    /**
     * Kept on the outer manager, so every configurator it creates reads and replaces the same
     * popup; it stays null until a menu view has loaded.
     */
    private PopupWindow menuWindow = null;

    public ReactRootActivityManager(PluginManager.InitiatedPlugin initiatedPlugin) {
        this.initiatedPlugin = initiatedPlugin;
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {

    }

    @Override
    public void preloadContent(PreloadListener preloadListener) {
        // There is nothing to preload, so readiness is reported at once, on the caller's thread.
        preloadListener.onPreloadReady();
    }

    @Override
    public ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener) {
        return new ReactContentConfigurator(activity, navigationListener);
    }

    private class ReactContentConfigurator extends ContentConfigurator {

        /**
         * Maps menu item id to view holder for every level of the menu, nested items included, so
         * a selection arriving from JavaScript can be found by id alone.
         */
        private Map<String, NavigationMenuViewHolder> menuViewHolders = new HashMap<>();
        /**
         * Null until a React context is available; it is set on whichever load path runs.
         */
        private ReactMenuEventEmitter menuEventEmitter;

        private FragmentManager fragmentManager;
        /**
         * Set only on root configuration; it finds the home item and decides between going home
         * and finishing.
         */
        private String homeScreenId;

        public ReactContentConfigurator(Activity activity, NavigationListener navigationListener) {
            super(activity, navigationListener);
        }

        @Override
        public int getContentViewResourceId() {
            return R.layout.react_menu_layout;
        }

        @Override
        public void configureContent(Activity activity, boolean isRoot,
                                     FragmentManager fragmentManager, LayoutInflater inflater,
                                     View contentView, NavigationMenuItem.Type type, String currentScreenId) {

            // Stored for later back handling and addFragment, so configureContent must run before
            // either of them.
            this.fragmentManager = fragmentManager;

            // The map is filled only once; if the list is null or empty, the map stays empty and
            // the next call tries again.
            if (menuViewHolders.size() == 0) {
                registerMenuViewHolders(navigationDataManager.getNavigationMenuViewHolderList(activity));
            }

            // Only the root activity loads the React menu and records the home screen id.
            if (isRoot) {
                homeScreenId = navigationDataManager.getHomeScreenId();
                setupReactContent(activity);
            }

            // The toolbar action button is refreshed for the current screen on every configure
            // call, root or not.
            ToolbarManager.getInstance().getPlugin(currentScreenId).setActionButton(activity, fragmentManager, this);
            handleToolbarPlacement(activity, currentScreenId);
        }

        @Override
        public void handleToolbarPlacement(Activity activity, String currentScreenId) {

            NavigationStyle.State toolbarState = ToolbarManager.getInstance().getToolbarState(activity, currentScreenId);
            if (NavigationStyle.State.HIDDEN.equals(toolbarState)) {
                ToolbarManager.getInstance().hideToolbar(activity);
            } else {
                ToolbarManager.getInstance().showToolbar(activity);
                // If the layout has no content_frame, the generic fragment frame found by resource
                // name is used instead.
                FrameLayout contentFrame = activity.findViewById(R.id.content_frame);
                if (contentFrame == null) {
                    contentFrame =
                            activity.findViewById(OSUtil.getResourceId("generic_set_fragment_frame"));
                }

                if (contentFrame != null) {
                    // OVERLAY removes the BELOW rule so the content starts at the top under the
                    // toolbar, while ON_TOP puts the content below it. Any other visible state
                    // leaves the layout params unchanged. The cast assumes the frame sits in a
                    // RelativeLayout.
                    if (NavigationStyle.State.OVERLAY.equals(toolbarState)) {

                        ((RelativeLayout.LayoutParams) contentFrame.getLayoutParams()).
                                removeRule(RelativeLayout.BELOW);

                    } else if (NavigationStyle.State.ON_TOP.equals(toolbarState)) {

                        ((RelativeLayout.LayoutParams) contentFrame.getLayoutParams()).
                                addRule(RelativeLayout.BELOW, R.id.toolbar);
                    }
                }
            }
        }

        /**
         * The window is dismissed only if it is showing, but the reference is always cleared, so
         * the next load builds a new popup.
         */
        private void dismissMenuWindow() {
            if (menuWindow != null) {
                if (isMenuOpen()) {
                    menuWindow.dismiss();
                }

                menuWindow = null;
            }
        }

        private void setupReactContent(Activity activity) {

            APReactNativeAdapter plugin = (APReactNativeAdapter) initiatedPlugin.instance;
            // Without the adapter instance, the method logs and returns, and the activity has no
            // menu.
            if (plugin == null) {
                Log.e(logTag, "could not find the plugin");
                return;
            }

            // The plugin description is attached before loading, because its bundle URL and
            // identifier are read from getPlugin() just below.
            plugin.setPlugin(initiatedPlugin.plugin);
            if (!APUIUtils.isSingleBundleReactNative()) {
                // Loads the separate bundle's "RNRoot" module with the navigation JSON as props.
                // The instance listener connects the emitter once the context is ready, and the
                // view listener builds the popup when the view finishes loading.
                plugin.loadReactNativeView(new ReactNativePluginProps.ReactNativePluginPropsBuilder(activity)
                        .setBundleURL(plugin.getPlugin().reactBundleUrl)
                        .setModuleName("RNRoot")
                        .setReactInstanceEventListener(createReactInstanceListener(activity))
                        .setExtraProps(buildExtraProps())
                        .setListener(createViewLoaderListener(activity))
                        .build());
            } else {
                // With no shared instance yet, any old popup is dropped and the instance is
                // created. When creation reports back, successful or not, the activity is
                // recreated, so configureContent runs again and takes the else branch.
                if (ReactNativeManager.sharedInstance.getReactInstanceManager() == null) {
                    dismissMenuWindow();
                    ReactNativeManager.sharedInstance.createReactNative(
                            new BooleanListener() {
                                @Override
                                public void onResult(boolean successful) {
                                    if (activity != null) {
                                        activity.recreate();
                                    }
                                }
                            });
                } else {
                    ReactNativeGenericPresenter presenter = new ReactNativeGenericPresenter();
                    // In single-bundle mode, the plugin identifier is used as the JavaScript
                    // module name.
                    presenter.setModuleName(plugin.getPlugin().identifier);
                    presenter.setExtraProps(buildExtraProps());

                    ReactRootView reactRootView = presenter.initReactRootView(activity);

                    ReactContext reactContext = ReactNativeManager.sharedInstance.getReactInstanceManager().getCurrentReactContext();
                    // The emitter must exist before selectMenuItem, which sends the current-entry
                    // event through it.
                    menuEventEmitter = new ReactMenuEventEmitter(reactContext);
                    NavigationMenuItem item = getHomeMenuItem();
                    // Returning here also leaves menuWindow unset, so openMenu has nothing to
                    // show.
                    if (item == null) {
                        Log.e(logTag, "Could not find the home screen on the menu, no action taken.");
                        return;
                    }
                    // Navigates to the home screen at startup and marks it as the current entry in
                    // the JavaScript menu.
                    selectMenuItem(item);
                    reactContext.getNativeModule(RNMenuViewReactModule.class)
                            .setListener(createMenuListener(activity));

                    menuWindow = createMenuPopupWindow(activity, reactRootView);
                }
            }
        }

        private ReactInstanceManager.ReactInstanceEventListener createReactInstanceListener(Activity activity) {
            return new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    // This follows the single-bundle order, but it resolves the first item with
                    // the offline home taken into account.
                    menuEventEmitter = new ReactMenuEventEmitter(context);
                    NavigationMenuItem item = resolveInitialMenuItem(activity);
                    // As on the single-bundle path, no home item leaves no listener.
                    if (item == null) {
                        Log.e(logTag, "Could not find the home screen on the menu, no action taken.");
                        return;
                    }
                    selectMenuItem(item);
                    context.getNativeModule(RNMenuViewReactModule.class).setListener(createMenuListener(activity));
                }
            };
        }

        /**
         * An already selected item wins. Otherwise, with no connectivity, the offline home item is
         * used if it is on the menu. Otherwise the home item is used. For example, offline with an
         * offline screen id that is not on the menu, the search returns null and the result falls
         * back to the home item.
         */
        private NavigationMenuItem resolveInitialMenuItem(Context context) {
            if (currentNavigationMenuItem != null) {
                return currentNavigationMenuItem;
            } else {
                NavigationMenuItem item = null;
                if (!APConnectivity.isConnected(context)) {
                    item = getOfflineHomeMenuItem();
                }
                if (item != null) return item;
            }
            return getHomeMenuItem();
        }

        private RNMenuViewReactModule.Listener createMenuListener(Activity activity) {
            return new RNMenuViewReactModule.Listener() {
                @Override
                public void itemSelected(String itemId) {
                    // Null when JavaScript sends an id that was never registered.
                    NavigationMenuViewHolder viewHolder = menuViewHolders.get(itemId);

                    // Only selectable items navigate and become the current item, which
                    // resolveInitialMenuItem prefers later.
                    if (isSelectable(viewHolder)) {
                        navigationListener.handleNavigationMenuItemSelection(viewHolder.navigationMenuItem);
                        currentNavigationMenuItem = viewHolder.navigationMenuItem;
                    }

                    // Hiding is requested from JavaScript through an event; this method does not
                    // dismiss the window itself.
                    if (shouldCloseMenu(viewHolder)) {
                        menuEventEmitter.sendHideMenuEvent();
                    }
                    // Analytics are logged for every selection, whether it navigated or not.
                    if (initiatedPlugin != null && initiatedPlugin.plugin != null) {
                        new MenuAnalytics().logMenuItemSelected(initiatedPlugin.plugin.name, viewHolder);
                    }
                }

                /**
                 *
                 * This is false for items of type header and nested menu
                 * and true for all other menu item types, because this will cause the menu
                 * to hide.
                 *
                 * @param viewHolder the menu item view holder
                 * @return true if the menu should be closed on item selected, false otherwise.
                 */
                private boolean shouldCloseMenu(NavigationMenuViewHolder viewHolder) {
                    if (viewHolder == null || viewHolder.navigationMenuItem == null) return true;
                    return !(   NavigationMenuItem.Type.NESTED_MENU.equals(viewHolder.navigationMenuItem.type)
                            ||  NavigationMenuItem.Type.HEADER.equals(viewHolder.navigationMenuItem.type));
                }

                // Unlike shouldCloseMenu, this also rejects UNSUPPORTED. An UNSUPPORTED item
                // therefore closes the menu but navigates nowhere and does not become current.
                private boolean isSelectable(NavigationMenuViewHolder viewHolder) {
                    return viewHolder != null && viewHolder.navigationMenuItem != null &&
                            !NavigationMenuItem.Type.NESTED_MENU.equals(viewHolder.navigationMenuItem.type) &&
                            !NavigationMenuItem.Type.HEADER.equals(viewHolder.navigationMenuItem.type) &&
                            !NavigationMenuItem.Type.UNSUPPORTED.equals(viewHolder.navigationMenuItem.type);
                }

                @Override
                public void closeMenu() {
                    if (menuWindow != null) {
                        // The dismiss is posted to the UI thread, because React method calls
                        // arrive on the native modules thread, not the main thread.
                        activity.runOnUiThread(menuWindow::dismiss);
                    }
                }
            };
        }

        private ReactNativeBasePlugin.ReactViewLoaderListener createViewLoaderListener(Activity activity) {
            return new ReactNativeBasePlugin.ReactViewLoaderListener() {

                @Override
                public void onLoadStart() {
                    // Do nothing
                }

                @Override
                public void onLoadFinished(ReactNativeViewController viewController) {
                    // In separate-bundle mode, the popup exists only after the view has loaded;
                    // until then, openMenu does nothing.
                    menuWindow = createMenuPopupWindow(activity, viewController.getView());
                }

                @Override
                public void onLoadCanceled() {
                    // Do nothing
                }

                // A load error leaves menuWindow null, so the menu cannot be opened.
                @Override
                public void onError(Exception e) {
                    // Do nothing
                }
            };
        }

        /**
         * The menu metadata is wrapped under "navigationModel". Null or empty metadata gives
         * {"navigationModel": {}}. Any other string is inserted verbatim, so it must already be
         * valid JSON.
         */
        private String buildExtraProps() {
            String json = navigationDataManager.getMenuNavigationMetaDataJson();
            return String.format("{\"navigationModel\": %s}", StringUtil.isEmpty(json) ? "{}" : json);
        }

        @Override
        public boolean hasToggleableMenu() {
            return true;
        }

        @Override
        public void openMenu() {
            // With no popup yet, no event is sent and nothing is logged.
            if (menuWindow != null) {
                if (!menuWindow.isShowing()) {
                    // The activity is held weakly; if it has been collected, the window is not
                    // shown.
                    Activity container = activityWeakReference.get();
                    if (container != null) {
                        container.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The popup is anchored to the activity's content root at
                                        // START with zero offsets, and it is MATCH_PARENT, so it
                                        // covers the whole screen.
                                        menuWindow.showAtLocation(activityWeakReference.get().<View>
                                                        findViewById(android.R.id.content),
                                                Gravity.START, 0, 0);
                                    }
                                });
                    }
                }

                // The open event is sent whether the window was just shown or was already showing.
                if (menuEventEmitter != null) {
                    menuEventEmitter.sendOpenMenuEvent();
                }

                if (initiatedPlugin != null && initiatedPlugin.plugin != null) {
                    new MenuAnalytics().logMenuOpened(initiatedPlugin.plugin.name);
                }
            }
        }

        /**
         * Only JavaScript is told to hide; the popup is dismissed when the module listener's
         * closeMenu is called.
         */
        @Override
        public void closeMenu() {
            if (menuEventEmitter != null) {
                menuEventEmitter.sendHideMenuEvent();
            }
        }

        @Override
        public boolean isMenuOpen() {
            // A missing window counts as closed.
            return menuWindow != null ? menuWindow.isShowing() : false;
        }

        public void sendHardwareBackPress() {
            if (menuEventEmitter != null) {
                menuEventEmitter.sendHardwareBackPressEvent();
            }
        }

        @Override
        public void handleBackPress(String screenId) {
            // While the menu is open, back goes to JavaScript as a hardware back press, and no
            // native navigation happens.
            if (isMenuOpen()) {
                sendHardwareBackPress();
            } else {
                handleBackForScreen(screenId);
            }
        }

        private void handleBackForScreen(String screenId) {
            // Read before the fragment handler runs; it is used only if the fragment does not
            // consume the press.
            int backStackCount = getBackStackCount();

            // If the fragment consumes the press, the method returns before the action button is
            // refreshed.
            if (BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID())) {
                return;
            }
            // With at least one entry on the back stack, one entry is popped; otherwise the screen
            // itself is left.
            if (backStackCount > 0) {
                fragmentManager.popBackStack();

            } else {
                navigateBackOrFinish(screenId);
            }

            // The action button is refreshed using the screen id that was passed in, which is the
            // id before the pop.
            ToolbarManager.getInstance().getPlugin(screenId).setActionButton(activityWeakReference.get(),
                    fragmentManager, this);
        }

        /**
         * Root task on the home screen: finish. Root task on another screen: go home. Not the root
         * task: always finish.
         */
        private void navigateBackOrFinish(String screenId) {
            if (isRootTask()) {
                returnToHomeOrFinish(screenId);
            } else {
                navigationListener.finishActivity();
            }
        }

        private void returnToHomeOrFinish(String screenId) {
            if (isHomeScreen(screenId)) {
                navigationListener.finishActivity();
            } else {
                navigateToHome();
            }
        }

        private boolean isHomeScreen(String screenId) {
            // Null-safe: a null home id matches only a null screen id.
            return TextUtils.equals(homeScreenId, screenId);
        }

        private int getBackStackCount() {
            return fragmentManager.getBackStackEntryCount();
        }

        private boolean isRootTask() {
            // A collected activity counts as not the task root, so back finishes instead of going
            // home.
            return activityWeakReference.get() != null && activityWeakReference.get().isTaskRoot();
        }

        private void navigateToHome() {
            NavigationMenuItem homeMenuItem = getHomeMenuItem();
            if (homeMenuItem == null) {
                Log.e(logTag, "Could not find the home screen on the menu, no action taken.");
                return;
            }
            selectMenuItem(homeMenuItem);
        }

        /**
         * Needs menuEventEmitter set, because the entry id is sent to JavaScript right after
         * native navigation.
         */
        private void selectMenuItem(NavigationMenuItem navigationMenuItem) {
            navigationListener.handleNavigationMenuItemSelection(navigationMenuItem);
            menuEventEmitter.sendSetCurrentEntryEvent(navigationMenuItem.id);
        }

        private NavigationMenuItem getHomeMenuItem() {
            return findMenuItemByScreenId(homeScreenId);
        }

        private NavigationMenuItem getOfflineHomeMenuItem() {
            return findMenuItemByScreenId(navigationDataManager.getHomeOfflineScreenId());
        }

        /**
         * Linear scan in HashMap order, so when several items share a screen id, any of them may
         * be returned. screenId must be non-null, because equals is called on it.
         */
        private NavigationMenuItem findMenuItemByScreenId(String screenId) {
            for (Map.Entry<String, NavigationMenuViewHolder> viewHolderEntry : menuViewHolders.entrySet()) {
                NavigationMenuViewHolder viewHolder = viewHolderEntry.getValue();
                if (viewHolder != null && viewHolder.navigationMenuItem != null && screenId.equals(viewHolder.navigationMenuItem.screenId)) {
                    return viewHolder.navigationMenuItem;
                }
            }

            return null;
        }

        /**
         * Recursion flattens the tree. A parent "a" with child "b" gives keys "a" and "b", and a
         * repeated id keeps the last holder seen.
         */
        private void registerMenuViewHolders(List<NavigationMenuViewHolder> viewHolders) {
            if (viewHolders == null) {
                return;
            }

            for (NavigationMenuViewHolder viewHolder : viewHolders) {
                menuViewHolders.put(viewHolder.navigationMenuItem.id, viewHolder);
                if (viewHolder.nestedNavigationMenuViewHolder.size() > 0) {
                    registerMenuViewHolders(viewHolder.nestedNavigationMenuViewHolder);
                }
            }
        }

        @Override
        public void addFragment(Fragment curentFragment, int container,
                                boolean addToBackStack, boolean removeCurrent, NavigationMenuItem.Type type) {

            int backStackCount = 0;

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // A back-stacked transaction adds an entry. Otherwise one existing entry is popped, so
            // the new fragment takes the top's place instead of making the stack longer.
            if (addToBackStack) {
                transaction.addToBackStack(null);
            } else {
                backStackCount = getBackStackCount();
                if (backStackCount > 0) {
                    fragmentManager.popBackStack();
                }
            }
            // A container id of 0 falls back to content_frame.
            transaction.replace(container != 0 ? container : R.id.content_frame, curentFragment);
            transaction.commit();

            // Without fragment arguments, the screen id stays null, and the toolbar plugin is
            // looked up for null.
            String screenId = null;
            if (curentFragment.getArguments() != null) {
                screenId = curentFragment.getArguments().getString(UI_BUILDER_SCREEN_ID);
            }

            ToolbarManager.getInstance().getPlugin(screenId).setActionButton(activityWeakReference.get(), fragmentManager, this);
        }
    }

    /**
     * Sends named events to JavaScript through the device event emitter. With a null context,
     * every event is dropped without error.
     */
    private static class ReactMenuEventEmitter {
        private ReactContext reactContext;

        public ReactMenuEventEmitter(ReactContext reactContext) {
            this.reactContext = reactContext;
        }

        public void sendOpenMenuEvent() {
            emitEvent("onOpenMenu");
        }

        public void sendHideMenuEvent() {
            emitEvent("onHideMenu");
        }

        public void sendHardwareBackPressEvent() {
            emitEvent("hardwareBackPress");
        }

        public void sendSetCurrentEntryEvent(String entryId) {
            // The payload is the menu entry id, and JavaScript uses it to mark the current item.
            emitEventWithPayload("onSetCurrentEntry", entryId);
        }

        private void emitEvent(String eventName) {
            emitEventWithPayload(eventName, null);
        }

        private void emitEventWithPayload(String eventName, Object payload) {
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, payload);
            }
        }
    }

    /**
     * Wraps the React view in a transparent, full-size frame and puts that frame in a MATCH_PARENT
     * popup with a transparent background. It lives on the outer manager so both load paths build
     * the same kind of window.
     */
    private PopupWindow createMenuPopupWindow(Context context, View reactRootView) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setPadding(0, 0, 0, 0);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        frameLayout.addView(reactRootView,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PopupWindow popupWindow = new PopupWindow(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }
}
