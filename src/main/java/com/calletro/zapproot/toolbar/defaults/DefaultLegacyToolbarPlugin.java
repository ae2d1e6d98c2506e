/*
 * Supplies the default toolbar behaviour for legacy screens: it inflates a toolbar layout chosen
 * from plugin configuration, sets its title, fills an ActionMenuView with image buttons, and picks
 * either a drawer toggle or a back arrow for the action button. setPluginModel should run first,
 * because configureToolbar, setTitle, createOptionMenu and getToolbarState all read the flags it
 * stores; until then every flag is false and layoutStyle is null, so the non-centered layouts are
 * used. Menu icons come from ReactiveImageLoader and are kept in a URL-keyed soft-reference cache
 * that later calls on the same instance share. Button clicks go to the caller's listener and, for
 * search and live items, to analytics.
 */
package com.calletro.zapproot.toolbar.defaults;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ReactiveImageLoader;
import com.calletro.plugin_manager.Plugin;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;
import com.calletro.zapproot.toolbar.LegacyToolbarPlugin;
import com.calletro.zapproot.toolbar.ToolbarItemClickListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultLegacyToolbarPlugin implements LegacyToolbarPlugin {

    private static final String LOG_TAG = "DefaultLegacyToolbarPlugin";

    private boolean hideToolbar;
    private boolean filterOutLinksForInnerScreens;
    private boolean hideTitle;
    private String layoutStyle;
    /**
     * Maps image URL to a soft reference, so the system may reclaim an icon under memory pressure,
     * which getCachedDrawable then treats as a miss. Created lazily by the first cacheDrawable
     * call.
     */
    private Map<String, SoftReference<Drawable>> iconCache;

    /**
     * The center-aligned style uses one layout for main and inner screens alike; any other style
     * chooses between the main-screen and inner-screen layouts by isMainScreen.
     */
    private int resolveToolbarStyle(boolean isMainScreen) {
        if ("center_aligned".equals(layoutStyle))
            return R.layout.legacy_toolbar_center_aligned_style;
        else
            return isMainScreen ? R.layout.legacy_toolbar_main_screen : R.layout.legacy_toolbar_inner_screen;
    }

    @Override
    public String getLegacyPrimaryCollectionUiTag() {
        return resolvePrimaryCollectionUiTag();
    }

    @Override
    public String getLegacySecondaryCollectionUiTag() {
        return resolveSecondaryCollectionUiTag();
    }

    @Override
    public NavigationStyle.State getToolbarState(ToolbarNavigationMetaData navigationMetaData) {
        // The navigation metadata is not consulted; only the hide_toolbar configuration flag
        // decides between HIDDEN and ON_TOP.
        return hideToolbar ? NavigationStyle.State.HIDDEN : NavigationStyle.State.ON_TOP;
    }

    @Override
    public void setTitle(Toolbar toolbar, String title) {

        if ("center_aligned".equals(layoutStyle)) {
            applyCenterAlignedTitle(toolbar, title);
        } else {

            TextView textView = (TextView) toolbar.findViewById(R.id.title);

            if (!hideTitle && textView != null) {

                // The text change is posted to the main looper, so it runs later even when called
                // on the main thread. With hideTitle set, nothing is posted and the view keeps
                // whatever text it already had.
                new Handler(Looper.getMainLooper()).post(() -> setTitleText(textView, title));

            }
        }
    }

    private static void setTitleText(final TextView textView, final String title) {
        textView.setText(title);
    }

    /**
     * Both views are hidden first, then at most one is shown. Example: title "News" with hideTitle
     * set and an icon view present shows only the icon; an empty title also shows the icon; with
     * neither view present nothing changes.
     */
    private void applyCenterAlignedTitle(Toolbar toolbar, String title) {

        final TextView textView = (TextView) toolbar.findViewById(R.id.title);
        final View titleIconView = toolbar.findViewById(R.id.top_bar_icon);

        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        if (titleIconView != null) {
            titleIconView.setVisibility(View.GONE);
        }

        if (textView != null && StringUtil.isNotEmpty(title)) {
            if (titleIconView != null && hideTitle) {
                titleIconView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }
        } else if (titleIconView != null) {
            titleIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createOptionMenu(AppCompatActivity activity,
                                 Toolbar toolbar,
                                 Menu menu,
                                 ToolbarNavigationMetaData toolbarMetaData,
                                 String screenId,
                                 boolean isTopScreen,
                                 ToolbarItemClickListener itemClickListener) {
        // Items go into the ActionMenuView's own menu, found on the activity; if the inflated
        // layout has no such view, no items are added at all.
        ActionMenuView actionMenuView = (ActionMenuView) activity.findViewById(R.id.action_menu_view);

        if (actionMenuView != null) {

            List<NavigationMenuViewHolder> navigationMenuItems = toolbarMetaData.getPrimaryItems();

            // Link filtering applies only to inner screens and only when
            // filter_out_links_for_inner_screens is "1".
            if (filterOutLinksForInnerScreens && !isTopScreen) {
                navigationMenuItems = filterLinkItems(navigationMenuItems);
            }

            addMenuItems(activity, actionMenuView.getMenu(), navigationMenuItems,
                    itemClickListener);
        }
    }

    private List<NavigationMenuViewHolder> filterLinkItems(
            List<NavigationMenuViewHolder> navigationMenuItems) {

        // Keeps every item except AP categories that are links. The first holder without a
        // navigationMenuItem ends the scan, so it and every later holder are dropped: [A, B(no
        // item), C] yields [A].
        List<NavigationMenuViewHolder> navigationMenuItemsFiltered = new ArrayList<>();

        if (navigationMenuItems != null) {
            for (NavigationMenuViewHolder item : navigationMenuItems) {
                if (item.navigationMenuItem != null) {
                    if (!item.navigationMenuItem.isAPCategory() || !item.navigationMenuItem.getCategory().isLink()) {
                        navigationMenuItemsFiltered.add(item);
                    }
                } else {
                    return navigationMenuItemsFiltered;
                }
            }
        }

        return navigationMenuItemsFiltered;
    }

    @Override
    public void setActionButton(final Activity activity,
                                final FragmentManager fragmentManager,
                                final RootActivityManager.ContentConfigurator contentConfigurator) {

        final View actionButtonContainer = activity.findViewById(R.id.action_icon_container);

        // Both views are looked up at call time; the actual configuration is deferred to the main
        // thread below.
        if (actionButtonContainer == null) {
            Log.d(LOG_TAG, "could not set the menu icon - container view is null");
            return;
        }

        final ImageView actionButton = (ImageView) actionButtonContainer.findViewById(R.id.action_icon);

        if (actionButton == null) {
            Log.d(LOG_TAG, "could not set the menu icon - image view is null");
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> configureActionButton(fragmentManager,
                activity,
                contentConfigurator,
                actionButtonContainer,
                actionButton));
    }

    private void configureActionButton(FragmentManager fragmentManager, Activity activity,
                                       RootActivityManager.ContentConfigurator contentConfigurator,
                                       View actionButtonContainer, ImageView actionButton) {
        // Flushes queued fragment transactions so the back-stack count read by isGenericMainScreen
        // is current; this must run on the main thread, which the posting in setActionButton
        // provides.
        fragmentManager.executePendingTransactions();

        if (isGenericMainScreen(activity, fragmentManager)) {
            showDrawerToggle(contentConfigurator, actionButtonContainer, actionButton);

        } else {
            showBackArrow(activity, actionButtonContainer, actionButton);
        }
    }

    private boolean isGenericMainScreen(Activity activity, FragmentManager fragmentManager) {
        // Matches the activity's simple class name exactly, so an activity of any other class name
        // gets the back arrow even when its back stack is empty.
        return "GenericMainFragmentActivity".equals(activity.getClass().getSimpleName()) &&
                fragmentManager.getBackStackEntryCount() == 0;
    }

    private void showBackArrow(Activity activity, View actionButtonContainer, ImageView actionButton) {
        actionButtonContainer.setVisibility(View.VISIBLE);
        actionButton.setImageResource(R.drawable.up_arrow_selector);
        // A back-arrow tap is handled exactly like the system back button.
        actionButtonContainer.setOnClickListener(v -> goBack(activity, v));

    }

    private static void goBack(Activity activity, View v) {
        activity.onBackPressed();
    }

    private void showDrawerToggle(RootActivityManager.ContentConfigurator contentConfigurator,
                                  View actionButtonContainer,
                                  ImageView actionButton) {
        // Without a toggleable menu the container's visibility and any earlier click listener are
        // left as they were.
        if (contentConfigurator.hasToggleableMenu()) {
            actionButtonContainer.setVisibility(View.VISIBLE);
            actionButton.setImageResource(R.drawable.top_bar_drawer_toggle);
            actionButtonContainer.setOnClickListener(v -> toggleMenu(contentConfigurator, v));
        }
    }

    /**
     * Each tap flips the drawer: open closes it, closed opens it.
     */
    private static void toggleMenu(RootActivityManager.ContentConfigurator contentConfigurator, View v) {
        if (contentConfigurator.isMenuOpen()) {
            contentConfigurator.closeMenu();
        } else {
            contentConfigurator.openMenu();
        }
    }

    @Override
    public Toolbar configureToolbar(AppCompatActivity activity,
                                    ToolbarNavigationMetaData navigationMetaData,
                                    int toolbarId,
                                    boolean isTopScreen,
                                    String screenId) {

        int toolbarStyle = resolveToolbarStyle(isTopScreen);

        Toolbar toolbar = null;

        // Layout ids from resolveToolbarStyle are resource ids, so this branch is taken; when it
        // is not, null is returned and no action bar is set.
        if (toolbarStyle != 0) {
            // toolbarId must name a ViewStub that has not been inflated yet; an inflated stub
            // leaves the hierarchy, so a second call for the same id cannot inflate it again.
            ViewStub toolbarVs = (ViewStub) activity.findViewById(toolbarId);
            toolbarVs.setLayoutResource(toolbarStyle);
            toolbar = (Toolbar) toolbarVs.inflate();

            activity.setSupportActionBar(toolbar);

            // Built-in title and home/up display are switched off so the inflated layout's own
            // title and action-button views are the only ones shown.
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        return toolbar;
    }

    protected void addMenuItems(final Activity activity,
                                final Menu menu,
                                final List<NavigationMenuViewHolder> navigationMenuItemHolders,
                                final ToolbarItemClickListener clickListener) {

        // The list must be non-null; filterLinkItems never returns null, but unfiltered primary
        // items are used as given.
        final int size = navigationMenuItemHolders.size();

        // Items are added in reverse order
        for (int i = 0; i < size; i++) {

            // Iteration runs from the end: for size 3, i = 0, 1, 2 reads indexes 2, 1, 0, so the
            // last holder is added to the menu first. A holder without a navigationMenuItem stops
            // the loop, so [A, null, C] adds only C.
            final NavigationMenuViewHolder holder = navigationMenuItemHolders.get(size - 1 - i);

            if (holder.navigationMenuItem == null) {
                return;
            }

            // Items get no id or order and are always shown as actions, never in the overflow.
            final MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, null);

            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            final String imageUrl = holder.defaultImageHolder.getUrl();
            final Drawable cachedDrawable = getCachedDrawable(imageUrl);

            // A cache hit binds at once; a miss binds asynchronously when the image arrives, but
            // the item's position in the menu is already fixed by this add.
            if (cachedDrawable != null) {
                bindMenuItem(activity, menuItem, holder, cachedDrawable, clickListener);
            } else {
                new ReactiveImageLoader()
                        .getDrawable(imageUrl, activity)
                        .onErrorReturn(throwable -> loadFallbackIcon(imageUrl, activity, throwable))
                        .subscribe(drawable ->
                                onMenuImageLoaded(activity, menuItem,
                                        holder, clickListener, imageUrl, drawable));
            }
        }
    }

    private static Drawable loadFallbackIcon(String imageUrl, Activity activity, Throwable throwable) {
        Log.d(LOG_TAG, "failed to load menu button image: " + imageUrl);
        return activity.getResources().getDrawable(R.drawable.icon_default_button);
    }


    private void onMenuImageLoaded(Activity activity,
                                   MenuItem menuItem,
                                   NavigationMenuViewHolder holder,
                                   ToolbarItemClickListener clickListener,
                                   String imageUrl,
                                   Drawable drawable) {

        // Binding happens before caching, so the item is bound even when caching is skipped for an
        // empty URL.
        bindMenuItem(activity, menuItem, holder, drawable, clickListener);
        cacheDrawable(imageUrl, drawable);
    }

    private void bindMenuItem(Activity activity,
                              MenuItem menuItem,
                              NavigationMenuViewHolder holder,
                              Drawable drawable,
                              ToolbarItemClickListener clickListener) {
        // A factory-supplied view takes precedence; the navbar_button layout is inflated only when
        // there is no factory or it returns null.
        View customView = null;

        if (holder.customViewFactory != null) {
            customView = holder.customViewFactory.getCustomView(activity);
        }

        if (customView == null) {
            customView = LayoutInflater.from(activity).inflate(R.layout.navbar_button, null);
        }

        // The view's own visibility is captured before setActionView and restored after it, so a
        // view the factory made hidden stays hidden.
        final int visibility = customView.getVisibility();

        menuItem.setActionView(customView);

        customView.setVisibility(visibility);

        setMenuItemViewSizeAndPadding(activity, customView);

        // Chromecast items keep their view exactly as built, with no drawable and no click
        // listener; likewise a custom view that is not an ImageView gets neither.
        if (!NavigationMenuItem.Type.CHROMECAST.equals(holder.navigationMenuItem.type)) {

            if (customView instanceof ImageView) {
                ((ImageView) customView).setImageDrawable(drawable);

                menuItem.getActionView().setOnClickListener(view ->
                        handleMenuItemClick(clickListener, holder, view));

                // Animated drawables such as animated vectors are started so they play in the
                // toolbar.
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
        }
    }

    private void handleMenuItemClick(ToolbarItemClickListener clickListener,
                                      NavigationMenuViewHolder holder,
                                      View v) {
        // The listener runs before analytics is sent.
        clickListener.onItemClick(holder.navigationMenuItem);
        sendButtonAnalytics(holder.navigationMenuItem);
    }

    protected void setMenuItemViewSizeAndPadding(Context context, View view) {
        // Builds a square cell as tall as the toolbar with equal padding on all sides, leaving the
        // image at the button image height. Example: 56 px cell and 24 px image give (56 - 24) / 2
        // = 16 px padding; an odd gap such as 25 rounds down to 12.
        final int defaultSide = context.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        final int paddingSide = (defaultSide - context.getResources()
                .getDimensionPixelSize(R.dimen.top_bar_button_image_height)) / 2;
        final ActionMenuView.LayoutParams layoutParams = new ActionMenuView.LayoutParams(defaultSide,
                defaultSide);

        view.setLayoutParams(layoutParams);
        view.setPadding(paddingSide, paddingSide, paddingSide, paddingSide);
    }

    private Drawable getCachedDrawable(String imageUrl) {
        // Returns null when there is no cache yet, the URL is empty, the key is absent, or the
        // soft reference has been cleared.
        if (iconCache == null || StringUtil.isEmpty(imageUrl)) return null;
        if (!iconCache.containsKey(imageUrl)) return null;
        if (iconCache.get(imageUrl) == null) return null;

        return iconCache.get(imageUrl).get();
    }

    private void cacheDrawable(String imageUrl, Drawable drawable) {
        if (StringUtil.isEmpty(imageUrl)) return;
        if (iconCache == null) iconCache = new HashMap<>();

        // A live entry is kept, so the first drawable cached for a URL wins; only absent or
        // cleared entries are replaced. Empty URLs are never cached.
        if (iconCache.containsKey(imageUrl) && iconCache.get(imageUrl) != null &&
                iconCache.get(imageUrl).get() != null) {
            return;
        }

        iconCache.put(imageUrl, new SoftReference<>(drawable));
    }

    @Override
    public void setPluginModel(Plugin pluginModel) {
        // A null model or configuration leaves all earlier settings unchanged.
        if (pluginModel == null || pluginModel.configuration == null) return;

        readConfiguration(pluginModel.configuration);
    }

    private void readConfiguration(Map<String, String> config) {
        // A flag is true only for the exact string "1"; "true", "yes" or a missing key all give
        // false.
        hideToolbar = readBooleanFlag("hide_toolbar", config);
        filterOutLinksForInnerScreens = readBooleanFlag("filter_out_links_for_inner_screens", config);
        hideTitle = readBooleanFlag("hide_title", config);
        // Any layout_style value other than "center_aligned", including none, becomes
        // "left_aligned".
        layoutStyle = "center_aligned".equals(config.get("layout_style")) ? "center_aligned" : "left_aligned";
    }

    private boolean readBooleanFlag(String key, Map<String, String> config) {
        return "1".equals(config.get(key));
    }

    protected void sendButtonAnalytics(NavigationMenuItem menuItem) {
        String eventLabel = null;

        // Only SEARCH and LIVE items produce an event; every other type logs nothing.
        switch (menuItem.type) {

            case SEARCH:
                eventLabel = "Toolbar: Search Field Clicked";
                break;

            case LIVE:
                eventLabel = "Toolbar: Live Icon Clicked";
                break;
        }

        if (eventLabel != null) {
            AnalyticsAgentUtil.logEvent(eventLabel);
        }
    }

    private String resolvePrimaryCollectionUiTag() {
        final String navtagForAndroid = "navbar_collection_android";
        final String navtag = "navbar_collection";

        // Returns the property key, not its value, preferring the Android-specific key; null when
        // neither property is set.
        if (!StringUtil.isEmpty(AppData.getProperty(navtagForAndroid))) {

            return navtagForAndroid;

        } else if (!StringUtil.isEmpty(AppData.getProperty(navtag))) {

            return navtag;

        }

        return null;
    }

    private String resolveSecondaryCollectionUiTag() {
        final String navtagForAndroid = "left_navbar_collection_android";
        final String navtag = "left_navbar_collection";

        // Same lookup as for the primary collection, using the left navbar keys.
        if (!StringUtil.isEmpty(AppData.getProperty(navtagForAndroid))) {

            return navtagForAndroid;

        } else if (!StringUtil.isEmpty(AppData.getProperty(navtag))) {

            return navtag;

        }

        return null;
    }
}
