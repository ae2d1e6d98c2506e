/*
 * Runs an activity whose navigation lives in a drawer side menu, from configuration through
 * preloading to fragment switching. setConfiguration turns a string map into SideMenu settings,
 * then preloadContent asks a NavigationDataLoadingSynchronizer for the items under the configured
 * UI tag and stores them when every request finishes, before it signals the preload listener.
 * getContentConfigurator then returns an inner configurator that builds the SideMenu in the
 * drawer's stub, selects a starting item, swaps fragments in the content frame and resolves back
 * presses. setConfiguration must run before preloadContent and configureContent, and
 * configureContent before addFragment or handleBackPress, because each depends on state the
 * earlier call sets.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.calletro.util.APConnectivity;
import com.calletro.util.AppData;
import com.calletro.util.CollectionsUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.zapp_automation.AutomationManager;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.helpers.NavigationMenuItemChildrenLoader;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.SideMenu;
import com.calletro.zapproot.internal.navigation.sidemenu.list.SideMenuListStyle;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SideMenuRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {

	/**
	 * Created by setConfiguration and read by preloadContent and configureContent, so it is null
	 * until setConfiguration runs.
	 */
	private SideMenuConfigHolder sideMenuSettings;
	/**
	 * Filled from saved state, from the loader results, or from navigationDataManager when the UI
	 * builder root API is enabled; handed to the SideMenu built in configureContent.
	 */
	private List<NavigationMenuItem> sideMenuItems;
	/**
	 * The fragment last passed to addFragment, kept so its menu visibility and user-visible hint
	 * can be switched off when a different fragment takes its place.
	 */
	private Fragment currentFragment;

	//region RA_Manager
	@Override
	public void restoreNavigationDataState(Bundle savedInstanceState) {
		// The same key is the data tag of the preload request and the key used by saveState, so
		// restored and freshly loaded lists share one slot; a missing key gives an empty list
		// rather than null.
		if (savedInstanceState.containsKey("SIDE_MENU_DATA_TAG")) {
			sideMenuItems = savedInstanceState.getParcelableArrayList("SIDE_MENU_DATA_TAG");
		}
		else {
			sideMenuItems = new ArrayList<>();
		}
		super.restoreNavigationDataState(savedInstanceState);
	}

	@Override
	public void saveState(Bundle outState) {
		if (sideMenuItems != null) {
			// The Bundle needs an ArrayList, so the list is copied; the parent's state is saved
			// only when a menu list exists.
			outState.putParcelableArrayList("SIDE_MENU_DATA_TAG", new ArrayList<>(sideMenuItems));
			super.saveState(outState);
		}
	}

	@Override
	public void setConfiguration(Map<String, String> configuration) {
		sideMenuSettings = new SideMenuConfigHolder();
		sideMenuSettings.sideMenuSettings.uiTag = configuration.get(ConfigurationKeys.SIDE_MENU_UI_TAG);
		// Boolean.parseBoolean gives false for a missing key or any text other than "true" in any
		// letter case, so absent flags stay off.
		sideMenuSettings.sideMenuSettings.enableSearch = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_DISPLAY_SEARCH));
		sideMenuSettings.sideMenuSettings.showIcons = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_SHOW_ICONS));
		sideMenuSettings.sideMenuSettings.rtl = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_RTL));
		// When the root API is enabled, configureContent later replaces this with a flavor derived
		// from the navigation data.
		sideMenuSettings.sideMenuSettings.flavor = SideMenu.Flavor.tryParse(configuration.get(ConfigurationKeys.SIDE_MENU_FLAVOR));
	}

	@Override
	public void preloadContent(PreloadListener preloadListener) {
		this.preloadListener = preloadListener;
		navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
		// With no UI tag, no request is added, but loadAll is still called on the empty
		// synchronizer.
		if(sideMenuSettings.sideMenuSettings.uiTag != null) {
			navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(sideMenuSettings.sideMenuSettings.uiTag,
				"SIDE_MENU_DATA_TAG"));
		}
		// This manager is the listener, so one of the two callbacks below ends the preload.
		navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
	}

	@Override
	public ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener) {
		return new SideMenuContentConfigurator(activity, navigationListener);
	}

	//endregion

	//region NavigationDataLoadingSynchronizer.Listener

	@Override
	public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
		for (NavigationDataLoadingSynchronizer.Result result: results){
			// Only the result tagged for the side menu is kept; others are ignored, and if several
			// share the tag, the last one wins.
			if (result.dataTag.equals("SIDE_MENU_DATA_TAG")){
				sideMenuItems = result.navigationMenuItems;
			}
		}
		// Dropped on both success and failure, so each preloadContent call starts with a new
		// synchronizer.
		navigationDataLoadingSynchronizer = null;
		preloadListener.onPreloadReady();
	}

	@Override
	public void onNavigationDataLoadingFailure(Exception exception) {
		navigationDataLoadingSynchronizer = null;
		preloadListener.handleException(exception);
	}

	//endregion

	//region SideMenu.Listener & ContentConfigurator

	private class SideMenuContentConfigurator extends ContentConfigurator implements SideMenu.Listener {

		private FragmentManager fragmentManager;
		private DrawerLayout drawerLayout;
		private SideMenu sideMenu;
		/**
		 * Type of the item chosen at start-up, set by selectInitialItem and used to find and
		 * compare the default item when the root API is off; the selectedType parameter of
		 * configureContent is not stored here.
		 */
		private NavigationMenuItem.Type selectedType;

		public SideMenuContentConfigurator(Activity activity, NavigationListener navigationListener) {
			super(activity, navigationListener);
		}

		@Override
		public int getContentViewResourceId() {
			return R.layout.side_menu_base_layout;
		}

		@Override
		public void configureContent(Activity activity, boolean displayExpanded, FragmentManager mFragmentManager, LayoutInflater inflater, View root, NavigationMenuItem.Type selectedType, String screenId) {
			// Stored for addFragment and handleBackPress, which use it without a null check, so
			// configureContent must run first.
			fragmentManager = mFragmentManager;
			drawerLayout = root.findViewById(R.id.drawer_layout);

			ToolbarManager.getInstance().getPlugin(screenId).setActionButton(activity, fragmentManager, this);

			handleToolbarPlacement(activity, screenId);

			// Without drawer_layout in the root view no SideMenu is built, so sideMenu stays null,
			// the menu methods do nothing and a back press with an empty stack finishes the
			// activity.
			if (drawerLayout != null) {
				addAutomationDrawerListener();
				SideMenuListStyle.INSTANCE.init(activity.getBaseContext());
			   	// With the root API, the navigation data manager supplies items, style and assets,
			   	// replacing the preloaded list; a nested menu gives TWO_LEVEL, anything else
			   	// SIMPLE.
			   	if(AppData.isUiBuilderRootApiEnabled()){
					sideMenuItems = navigationDataManager.getNavigationMenuItemList(activity);
					sideMenuSettings.sideMenuSettings.flavor = navigationDataManager.isNestedMenu() ?
							SideMenu.Flavor.TWO_LEVEL : SideMenu.Flavor.SIMPLE;
					SideMenuListStyle.INSTANCE.setMenuStyle(navigationDataManager.getMenuStyle());
					SideMenuListStyle.INSTANCE.setMenuAssets(navigationDataManager.getMenuAssets());
				}
				sideMenu = new SideMenu(sideMenuSettings.sideMenuSettings, sideMenuItems, this);
				ViewStub stub = drawerLayout.findViewById(R.id.side_menu_stub);
				sideMenu.configureContent(stub, displayExpanded);
				// Runs last because it reads the SideMenu's item list and selects through it.
				selectInitialItem(activity);
			}
		}

		private void addAutomationDrawerListener() {
			if(AutomationManager.getInstance().isPluginEnable()){
				drawerLayout.addDrawerListener(new AutomationDrawerListener());
			}
		}

		@Override
		public void handleToolbarPlacement(Activity activity, String screenId) {
			NavigationStyle.State toolbarState = ToolbarManager.getInstance().getToolbarState(activity, screenId);
			if (NavigationStyle.State.HIDDEN.equals(toolbarState)) {
				ToolbarManager.getInstance().hideToolbar(activity);
			} else {
				ToolbarManager.getInstance().showToolbar(activity);
				// With a drawer, the drawer itself is the frame that moves; otherwise the frame is
				// found by resource name. OVERLAY drops the BELOW rule so content runs under the
				// toolbar, ON_TOP puts it below R.id.toolbar, and any other state leaves the
				// layout params alone.
				ViewGroup contentFrame = drawerLayout != null ? drawerLayout
						: (ViewGroup) activity.findViewById(OSUtil.getResourceId("generic_set_fragment_frame"));
				if (contentFrame != null) {
					if(NavigationStyle.State.OVERLAY.equals(toolbarState)){
					    ((RelativeLayout.LayoutParams) contentFrame.getLayoutParams()).removeRule(RelativeLayout.BELOW);
                    } else if (NavigationStyle.State.ON_TOP.equals(toolbarState)){
                    	((RelativeLayout.LayoutParams) contentFrame.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.toolbar);
                    }

				}
			}
		}

		@Override
		public void handleBackPress(String screenId) {
			// Order: close an open drawer; else let the fragment in the container handle it; else
			// pop the back stack; else go to the default item, which finishes the activity if it
			// is already selected; with no side menu, finish.
			if (isDrawerOpened()) {
				closeMenu();
			} else {
				// Read before popping, so updateToolbarForStack sees the count before the pop; a
				// count of 1 means the stack is empty afterwards.
				int entryCount = fragmentManager.getBackStackEntryCount();
				if (!handleBackInFragment()) {
					if (entryCount > 0) {
						popBackStackAndSetToolbar(entryCount, screenId);
					} else {
						if (sideMenu != null) {
							selectDefaultItem();
						} else {
							finishActivity();
						}
					}
				}
			}
		}

		private void selectDefaultItem() {
			NavigationMenuItem defaultItem = findDefaultMenuItem();

			if (isDifferentFromSelected(defaultItem)) {
				selectMenuItem(defaultItem);
			}
			else {
				finishActivity();
			}
		}

		/**
		 * With the root API, the home screen id, or the offline one when disconnected, is matched
		 * against each item's screenId and the first match wins; it returns null if the activity
		 * is gone, no id exists or nothing matches. Otherwise the item is looked up by
		 * selectedType.
		 */
		private NavigationMenuItem findDefaultMenuItem() {
			NavigationMenuItem defaultItem = null;
			if(AppData.isUiBuilderRootApiEnabled()){
				if(activityWeakReference.get() != null){
					String itemId = null;
					if (APConnectivity.isConnected(activityWeakReference.get())) {
						itemId = getHomeScreenId();
					} else {
						itemId = getHomeOrOfflineScreenId();
					}
					if(itemId != null) {
						for(NavigationMenuItem item : CollectionsUtil.getIterationSafeList(sideMenu.navigationMenuItems)) {
							if(itemId.equals(item.screenId)){
								defaultItem = item;
								break;
							}
						}
					}
				}
			} else {
				defaultItem = NavigationMenuItem.getNavigationMenuItemByType(sideMenu.navigationMenuItems, selectedType);
			}
			return defaultItem;
		}

		private void popBackStackAndSetToolbar(int entryCount, String screenId) {
			fragmentManager.popBackStack();
			updateToolbarForStack(entryCount, screenId);
		}

		private boolean handleBackInFragment() {
			return BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID());
		}

		private void finishActivity() {
			navigationListener.finishActivity();
		}

		/**
		 * A null item never counts as different, so selectDefaultItem finishes the activity
		 * instead; items are compared by id with the root API and by type otherwise.
		 */
		private boolean isDifferentFromSelected(NavigationMenuItem item) {
			if(AppData.isUiBuilderRootApiEnabled()){
				return item != null && !StringUtil.equals(sideMenu.selectedNavigationMenuItem.id, item.id);
			} else {
				return item != null && (sideMenu.selectedNavigationMenuItem.type != selectedType);
			}
		}

		private void selectMenuItem(NavigationMenuItem item) {
			// An item in the top-level list is selected by its position; any other item is passed
			// to selectNavigationMenuItem.
			if (sideMenu.navigationMenuItems.contains(item))
				sideMenu.selectItemAtPosition(sideMenu.navigationMenuItems.indexOf(item));
			else
				sideMenu.selectNavigationMenuItem(item);
		}

		private void updateToolbarForStack(int entryCount, String screenId) {
			// Resets the action button only when the pop leaves the stack empty, that is, back on
			// a root screen.
			if (entryCount == 1)
				ToolbarManager.getInstance().getPlugin(screenId).setActionButton(activityWeakReference.get(), fragmentManager, this);
		}

		private boolean isDrawerOpened() {
			return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
		}

		@Override
		public void addFragment(Fragment fragment, int container, boolean addToBackStack, boolean clearCurrentStack, NavigationMenuItem.Type type) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setTransition(0);

			// A stacked add pushes an entry; a non-stacked add pops the top entry instead, so with
			// two entries one remains under the new content.
			if (addToBackStack)
				transaction.addToBackStack(null);
			else if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			}
			// this enables or disables the drawer depending on the currently opened element
			if (sideMenu != null) {
				// Stacked screens lock the drawer closed, and top-level screens unlock it.
				if (addToBackStack)
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				else
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
			// A container of 0 means the default content_frame.
			transaction.replace(container == 0 ? R.id.content_frame : container, fragment);
			transaction.commit();
			// The action button is keyed to the screen of the item last selected through
			// onNavigationMenuItemSelected.
			ToolbarManager.getInstance().getPlugin(currentNavigationMenuItem.screenId).setActionButton(activityWeakReference.get(), fragmentManager, this);

			// Visibility hints move from the old fragment to the new one only when the fragment
			// changes; re-adding the same instance leaves them alone.
			if (fragment != currentFragment) {
				if(currentFragment != null) {
					currentFragment.setMenuVisibility(false);
					currentFragment.setUserVisibleHint(false);
				}
				if(fragment != null) {
					fragment.setMenuVisibility(true);
					fragment.setUserVisibleHint(true);
				}
				currentFragment = fragment;
			}
		}

		@Override
		public void openMenu() {
			if(drawerLayout != null) {
				drawerLayout.openDrawer(Gravity.START);
			}
		}

		@Override
		public void closeMenu() {
			if(drawerLayout != null) {
				drawerLayout.closeDrawer(Gravity.START);
			}
		}

		@Override
		public boolean isMenuOpen() {
			return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
		}

		@Override
		public boolean hasToggleableMenu() {
			return true;
		}

		@Override
		public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
			return navigationListener.getNavigationMenuViewHolder(navigationMenuItem);
		}

		@Override
		public void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem parentItem) {
			// Children are loaded only for this configurator's own side menu; requests from other
			// providers are ignored.
			if(navigationProvider == sideMenu){
				NavigationMenuItemChildrenLoader childrenLoader = new NavigationMenuItemChildrenLoader(navigationDataLoader, parentItem, sideMenu);
				childrenLoader.load();
			}
		}

		@Override
		public void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem) {
			currentNavigationMenuItem = navigationMenuItem;
			navigationListener.handleNavigationMenuItemSelection(navigationMenuItem);
			closeMenu();
		}

		@Override
		public void onSearchFocus(SideMenu sideMenu) {
			// Search focus becomes the selection of a new SEARCH item, following the same path as
			// a tap, drawer closing included.
			NavigationMenuItem searchItem = new NavigationMenuItem(NavigationMenuItem.Type.SEARCH);
			onNavigationMenuItemSelected(this.sideMenu, searchItem);
		}

		private void selectInitialItem(Context context) {
			if (sideMenu.navigationMenuItems != null) {

				// A current item carried over from earlier is reselected if indexOf (which uses
				// equals) finds it in the list.
				if (currentNavigationMenuItem != null) {
					int currentIndex  = sideMenu.navigationMenuItems.indexOf(currentNavigationMenuItem);

					if (currentIndex > -1) {
						sideMenu.selectItemAtPosition(currentIndex);
						return;
					}
				}

                boolean isConnected = APConnectivity.isConnected(context);

                String homeScreenId = !isConnected ? getHomeOrOfflineScreenId() : getHomeScreenId();

                NavigationMenuItem defaultMenuItem = null;

                if (StringUtil.isNotEmpty(homeScreenId)) {
                    // There is no break, so when several items share the home screen id the last
                    // one is chosen, unlike the first-match search in findDefaultMenuItem.
                    for (NavigationMenuItem menuItem : sideMenu.navigationMenuItems) {
                        if (homeScreenId.equals(menuItem.screenId)) {
                            defaultMenuItem = menuItem;
                        }
                    }
                }

				if (defaultMenuItem != null) {
					selectedType = defaultMenuItem.type;
					sideMenu.selectItemAtPosition(sideMenu.navigationMenuItems.indexOf(defaultMenuItem));
				}
				else {
					// selectedType is set only for a non-empty list, and the first item is
					// selected in either case.
					if (sideMenu.navigationMenuItems.size() > 0) {
						selectedType = sideMenu.navigationMenuItems.get(0).type;
					}
					sideMenu.selectFirstItem();

					// when offline, open the home screen through the internal url scheme
					if (!isConnected && StringUtil.isNotEmpty(homeScreenId)) {
					    // Reached only when no item matched the home screen id.
					    String schemeUrl = buildScreenUrl(homeScreenId);

					    if (StringUtil.isNotEmpty(schemeUrl)) {
                            UrlSchemeUtil.handleInternalUrlScheme(context, schemeUrl);
                        }
					}

				}
			}
		}

        private String buildScreenUrl(String screenId) {
			String prefix = AppData.getProperty("url_scheme_prefix");
			String queryString = "screen_id=" + screenId;

            try {

                return new URI(prefix, "present", null, queryString, null).toString();

            } catch (URISyntaxException e) {
                return null;
            }
        }

        private String getHomeScreenId() {
            return navigationDataManager == null ? null : navigationDataManager.getHomeScreenId();
        }

        /**
         * The offline home id is preferred, the regular home id is the fallback, and the result is
         * null when there is no navigation data manager.
         */
        private String getHomeOrOfflineScreenId() {
            String itemId = null;
            if (navigationDataManager != null) {
                itemId = navigationDataManager.getHomeOfflineScreenId();
                if (itemId == null) {
                    itemId = navigationDataManager.getHomeScreenId();
                }
            }

            return itemId;
        }

		/**
		 * Added only when the automation plugin is enabled; it tags the drawer view with an
		 * accessibility identifier while it is open and clears the identifier on close.
		 */
		private class AutomationDrawerListener implements DrawerLayout.DrawerListener {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				AutomationManager.getInstance().setAccessibilityIdentifier(drawerView, "side_menu_main_container");
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				AutomationManager.getInstance().setAccessibilityIdentifier(drawerView, null);
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		}

	}

	//endregion

	//region SideMenuConfigHolder

	public interface ConfigurationKeys {
		/**
		 * setConfiguration reads the first five keys from the configuration map.
		 */
		String SIDE_MENU_UI_TAG = "side-menu-ui-tag";
		String SIDE_MENU_DISPLAY_SEARCH = "display-side-menu-search";
		String SIDE_MENU_SHOW_ICONS = "side-menu-show_icons";
		String SIDE_MENU_RTL = "side-menu-rtl";
		String SIDE_MENU_FLAVOR = "side-menu-flavor";
		String TOP_BAR_UI_TAG = "top-bar-ui-tag";
		String HIDE_TOP_BAR = "hide-top-bar";
	}

	/**
	 * Wraps a single SideMenu.Settings that setConfiguration fills and configureContent hands to
	 * the SideMenu.
	 */
	private class SideMenuConfigHolder {
		public SideMenu.Settings sideMenuSettings = new SideMenu.Settings();
	}

	//endregion
}
