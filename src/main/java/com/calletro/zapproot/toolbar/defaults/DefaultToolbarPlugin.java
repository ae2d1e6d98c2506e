/*
 * Builds and maintains an app toolbar from navigation metadata. It inflates a layout into a
 * Toolbar, styles the title, logo and background, fills the options menu with image buttons, and
 * binds the leading action button as either a menu toggle or a back button. The logo, back and
 * menu URLs are stored in fields by applyAssets during configureToolbar and createOptionMenu, and
 * are read later by loadLogo and setActionButton. createOptionMenu also records the screen id that
 * the back button later reports. All image loads go through loadDrawableObservable, which shares a
 * soft-reference cache keyed by URL; failed loads resolve to fallback drawables or null.
 */
package com.calletro.zapproot.toolbar.defaults;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ReactiveImageLoader;
import com.calletro.plugin_manager.Plugin;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TextUtil;
import com.calletro.util.ui.CustomTextView;
import com.calletro.zapp_automation.AutomationManager;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.analytics.NavigationAnalytics;
import com.calletro.zapproot.model.NavigationAssets;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;
import com.calletro.zapproot.toolbar.ToolbarItemClickListener;
import com.calletro.zapproot.toolbar.ToolbarPlugin;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class DefaultToolbarPlugin implements ToolbarPlugin {

    private final static String logTag = "DefaultToolbarPlugin";

    /**
     * These three URLs are copied from the latest non-null assets by applyAssets. A call with null
     * assets keeps the previous values.
     */
    private String appLogoUrl;
    private String backButtonUrl;
    private String menuButtonUrl;
    /**
     * Created lazily by the first put. The values are soft references, so the collector may clear
     * a drawable; that URL then reads as a miss and is loaded and stored again.
     */
    private Map<String, SoftReference<Drawable>> drawableCache;
    /**
     * Written by createOptionMenu and read when the runnable posted by setActionButton runs, so
     * the back button reports the most recently recorded screen.
     */
    private String currentScreenId;
    /**
     * Time on the elapsedRealtime clock of the last click that was passed on. One value is shared
     * by every menu item, so the one-second gap applies across items, not to each item separately.
     */
    private long lastItemClickTime = 0;

    @Override
    public Toolbar configureToolbar(AppCompatActivity appCompatActivity, ToolbarNavigationMetaData toolbarNavigationMetaData, int toolbarStub, boolean isMainScreen, String sourceScreenId) {

        // Precondition: the id must still find an uninflated ViewStub in the activity's current
        // layout, because inflate replaces the stub with the toolbar layout.
        ViewStub toolbarView = (ViewStub)appCompatActivity.findViewById(toolbarStub);
        toolbarView.setLayoutResource(R.layout.uibuilder_toolbar);

        Toolbar inflatedToolbar = (Toolbar)toolbarView.inflate();

        // Assets must be stored before styling, because loadLogo inside applyToolbarStyle reads
        // appLogoUrl.
        applyAssets(toolbarNavigationMetaData.getAssets());
        applyToolbarStyle(inflatedToolbar,
                toolbarNavigationMetaData.getStyle(),
                isHomeScreen(sourceScreenId, toolbarNavigationMetaData.getHomeScreenId()));

        // Styling runs before this call; getSupportActionBar returns this toolbar's bar only after
        // setSupportActionBar.
        appCompatActivity.setSupportActionBar(inflatedToolbar);
        // Hide the default title since the toolbar provides its own
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up and home indicators stay off; setActionButton supplies the leading button
        // instead.
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);

        return inflatedToolbar;
    }

    private void applyAssets(NavigationAssets assets){
        if (assets != null) {
            appLogoUrl = assets.appLogoUrl;
            backButtonUrl = assets.backButtonUrl;
            menuButtonUrl = assets.menuButtonUrl;
        }
    }

    private boolean isHomeScreen(String currentScreenId, String homeScreenId) {
        // With no home screen, or a null current id, no screen counts as home.
        return homeScreenId != null && homeScreenId.equals(currentScreenId);
    }

    /**
     * navigationStyle must be non-null here, because applyTitleStyle and applyBackground read its
     * fields directly.
     */
    private void applyToolbarStyle(Toolbar toolbar, NavigationStyle navigationStyle, Boolean isHomeScreen){
        FrameLayout titleAndLogoContainer = (FrameLayout) toolbar.findViewById(R.id.title_and_logo_container);
        ImageView logo = (ImageView) toolbar.findViewById(R.id.logo);
        CustomTextView title = (CustomTextView) toolbar.findViewById(R.id.title);

        applyTitleStyle(title, navigationStyle);

        applyBackground(toolbar, navigationStyle);

        applyLogoVisibility(logo, title, navigationStyle, isHomeScreen);

        // Must run after applyLogoVisibility. loadLogo checks the visibility set there, so a logo
        // hidden by the style never starts a download.
        loadLogo(logo);
        applyTitleContainerGravity(titleAndLogoContainer, navigationStyle);
    }

    private void applyTitleContainerGravity(FrameLayout titleAndLogoContainer, NavigationStyle navigationStyle) {

        // With no style value, gravity stays as the layout set it. Values other than LEFT and
        // CENTER also leave gravity unchanged, but the params are still reassigned. The cast
        // requires the container to be a direct child of the Toolbar.
        if (navigationStyle.style != null && titleAndLogoContainer != null) {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) titleAndLogoContainer.getLayoutParams();

            switch (navigationStyle.style) {
                case LEFT:
                    layoutParams.gravity = Gravity.START;
                    break;
                case CENTER:
                    layoutParams.gravity = Gravity.CENTER;
                    break;
                default:
                    break;
            }

            titleAndLogoContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Title and logo visibility are computed independently, and a view absent from the layout is
     * skipped.
     */
    private void applyLogoVisibility(ImageView logo, CustomTextView title, NavigationStyle navigationStyle, boolean isHomeScreen) {

        if (title != null) {
            title.setVisibility(titleVisibility(navigationStyle, isHomeScreen));
        }

        if (logo != null) {
            logo.setVisibility(logoVisibility(navigationStyle, isHomeScreen));
        }
    }

    private void loadLogo(ImageView logo) {

        if (logo != null && logo.getVisibility() == View.VISIBLE) {

            // A failed load yields null through the fallback, which clears the logo image. The
            // drawable is applied on the main thread.
            loadDrawableObservable(appLogoUrl, logo.getContext()).onErrorReturn(DefaultToolbarPlugin::logoLoadFallback)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(logo::setImageDrawable);
        }
    }

    private static Drawable logoLoadFallback(Throwable t) {
        Log.d(logTag, "could not load the logo of the toolbar: " + t.getMessage());
        return null;
    }

    /**
     * Example: with presentationStyle TITLE and homescreenShowLogo true, the title is GONE on the
     * home screen and VISIBLE elsewhere. With LOGO or a null style, the title is GONE.
     */
    private int titleVisibility(NavigationStyle navigationStyle, boolean isHomeScreen) {
        return (navigationStyle != null &&
                NavigationStyle.PresentationStyle.TITLE.equals(navigationStyle.presentationStyle) &&
                !shouldShowLogo(navigationStyle, isHomeScreen)) ? View.VISIBLE : View.GONE;
    }

    /**
     * Callers must check navigationStyle for null first; both visibility helpers do so before
     * calling.
     */
    private boolean shouldShowLogo(NavigationStyle navigationStyle, boolean isHomeScreen) {
        return navigationStyle.homescreenShowLogo && isHomeScreen;
    }

    /**
     * Example: LOGO shows the logo on every screen, while TITLE with homescreenShowLogo shows it
     * only on the home screen. A null presentationStyle hides the logo even when
     * homescreenShowLogo is set.
     */
    private int logoVisibility(NavigationStyle navigationStyle, boolean isHomeScreen) {
        return (navigationStyle != null && navigationStyle.presentationStyle != null &&
                (NavigationStyle.PresentationStyle.LOGO.equals(navigationStyle.presentationStyle) ||
                        shouldShowLogo(navigationStyle, isHomeScreen))) ? View.VISIBLE : View.GONE;
    }

    private void applyBackground(Toolbar toolbar, NavigationStyle navigationStyle) {

        // A null or unrecognised background style leaves the layout's background in place.
        if (navigationStyle.backgroundStyle != null) {
            switch (navigationStyle.backgroundStyle) {

                case IMAGE:
                    // If the image fails to load, the fallback returns null, and
                    // setBackground(null) removes the toolbar background.
                    loadDrawableObservable(navigationStyle.backgroundImageUrl, toolbar.getContext()).onErrorReturn(DefaultToolbarPlugin::backgroundImageFallback)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(toolbar::setBackground);
                    break;
                case COLOR:
                    try {

                        int color = Color.parseColor(navigationStyle.backgroundColor);

                        // ON_TOP forces the color fully opaque; other states keep the alpha from
                        // the string. For example, "#80FF0000" stays half-transparent red unless
                        // ON_TOP makes it 0xFFFF0000.
                        if (NavigationStyle.State.ON_TOP.equals(navigationStyle.state)) {
                            color = ColorUtils.setAlphaComponent(color, 255);
                        }

                        // color is reassigned above, so the lambda needs this effectively final
                        // copy to capture it.
                        int finalColor = color;
                        // The color is posted, so it is applied on a later main-loop pass, even
                        // when this runs on the main thread.
                        runOnMainThread(() -> setToolbarBackgroundColor(toolbar, finalColor));

                    } catch (IllegalArgumentException e) {
                        // An unparseable color string is logged, and the background is left
                        // unchanged.
                        Log.d(logTag, "error parsing the toolbar background color: " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static Drawable backgroundImageFallback(Throwable t) {
        Log.d(logTag, "Could not load background image: " + t.getMessage());
        return null;
    }

    private static void setToolbarBackgroundColor(Toolbar toolbar, int color) {
        toolbar.setBackgroundColor(color);
    }


    private void applyTitleStyle(CustomTextView titleTextView, NavigationStyle navigationStyle) {

        if (titleTextView != null) {
            boolean isTablet = OSUtil.isTablet(titleTextView.getContext());

            // The font is changed only for a non-empty font name.
            if (StringUtil.isNotEmpty(navigationStyle.fontName)) {
                TextUtil.setTextFont(titleTextView, navigationStyle.fontName);
            }

            // Tablets use titleSizeTablet, sized in sp. For example, on a tablet with
            // titleSizeTablet 0 and titleSize 20, the size is left as the layout set it, because
            // only positive values are applied.
            int textSize = isTablet ? navigationStyle.titleSizeTablet : navigationStyle.titleSize;

            if (textSize > 0) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            if (navigationStyle.titleColor != null) {
                try {
                    String color = navigationStyle.titleColor;
                    if (StringUtil.isNotEmpty(color)) {
                        titleTextView.setTextColor(Color.parseColor(color));
                    }
                } catch (IllegalArgumentException e) {
                    // An invalid title color is logged, and the existing text color is kept.
                    Log.d(logTag, "error parsing the toolbar title color: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public NavigationStyle.State getToolbarState(ToolbarNavigationMetaData toolbarNavigationMetaData) {

        // Defaults to ON_TOP only when there is no metadata; otherwise the style's state is
        // returned as-is.
        NavigationStyle.State ret = NavigationStyle.State.ON_TOP;

        if(toolbarNavigationMetaData != null){

            ret = toolbarNavigationMetaData.getStyle().state;
        }

        return ret;
    }

    @Override
    public void setTitle(Toolbar toolbar, String title) {
        TextView titleView = (TextView) toolbar.findViewById(R.id.title);

        // A layout without a title view is ignored. The text is posted to the main thread, so it
        // lands on a later loop pass.
        if (titleView != null) {
            runOnMainThread(() -> setTitleText(titleView, title));
        }
    }

    private static void setTitleText(TextView titleView, String title) {
        titleView.setText(title);
    }

    @Override
    public void createOptionMenu(AppCompatActivity appCompatActivity, Toolbar toolbar, Menu menu, ToolbarNavigationMetaData navigationMetaData, String screenId, boolean isMainScreen, ToolbarItemClickListener clickListener) {

        // Stored before the toolbar null check, so setActionButton still sees this id when there
        // is no toolbar.
        currentScreenId = screenId;

        if(toolbar == null) {
            return;
        }
        // Clearing first makes repeated calls rebuild the items instead of appending duplicates.
        menu.clear();

        applyAssets(navigationMetaData.getAssets());
        applyToolbarStyle(toolbar,
                navigationMetaData.getStyle(),
                isHomeScreen(screenId, navigationMetaData.getHomeScreenId()));

        List<NavigationMenuViewHolder> primaryItems = navigationMetaData.getPrimaryItems();

        for (NavigationMenuViewHolder menuItem : primaryItems) {
            // Items are added in list order, with no title and no id, while this loop runs; each
            // one gets its view only when its image arrives.
            MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, null);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setEnabled(true);
            // A cache hit emits during subscribe, so setup happens immediately. A miss runs
            // setupMenuItem when the loader emits. There is no observeOn here, so setup runs on
            // whichever thread the loader emits on. Load errors become the default button icon.
            loadDrawableObservable(menuItem.defaultImageHolder.getUrl(), appCompatActivity).onErrorReturn(e -> menuItemFallbackIcon(appCompatActivity, e)).subscribe(
                    (drawable)-> onMenuItemImageLoaded(appCompatActivity, clickListener, menuItem, item, drawable));
        }
    }

    private static Drawable menuItemFallbackIcon(AppCompatActivity appCompatActivity, Throwable e) {
        Log.d(logTag, "Could not load toolbar item image:" + e.getMessage());
        // The fallback returns a bundled default icon, so the item still appears when its image
        // fails.
        return appCompatActivity.getResources().getDrawable(R.drawable.toolbar_default_button_icon);
    }

    private void onMenuItemImageLoaded(AppCompatActivity appCompatActivity, ToolbarItemClickListener clickListener, NavigationMenuViewHolder menuItem, MenuItem item, Drawable drawable) {

        setupMenuItem(appCompatActivity, clickListener, menuItem, item, drawable);
    }

    private void setupMenuItem(AppCompatActivity appCompatActivity, ToolbarItemClickListener clickListener, NavigationMenuViewHolder menuItem, MenuItem item, Drawable drawable) {

        // Steps run in a fixed order: create the view, tag it for automation, attach it as the
        // action view, then size it.
        View menuItemView = createMenuItemView(appCompatActivity, menuItem);

        if (menuItem != null) {
            AutomationManager.getInstance().setAccessibilityIdentifier(menuItemView, menuItem.navigationMenuItem.id);
        }

        setMenuActionView(item, menuItemView);

        styleMenuItemView(menuItemView);

        // Cast items, and custom views that are not ImageViews, keep their own content and get no
        // click listener here.
        if (!NavigationMenuItem.Type.CHROMECAST.equals(menuItem.navigationMenuItem.type) &&
                menuItemView instanceof ImageView) {

            ImageView imageView = (ImageView) menuItemView;

            imageView.setImageDrawable(drawable);

            // getActionView returns the menuItemView attached above, so the listener goes on the
            // visible button.
            item.getActionView().setOnClickListener((v) -> onMenuItemClicked(clickListener, menuItem, v));

            // Animated drawables start playing as soon as they are set.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    private void onMenuItemClicked(ToolbarItemClickListener clickListener, NavigationMenuViewHolder menuItem, View v) {

        dispatchItemClick(clickListener, menuItem);
    }

    // Ignores clicks that come less than a second after the previous handled one
    private void dispatchItemClick(ToolbarItemClickListener clickListener, NavigationMenuViewHolder menuItem) {
        // Example: a click at 5000 ms is passed on. A click at 5600 ms is dropped because 600 <
        // 1000, and a click at 6000 ms is passed on.
        long currentTime = SystemClock.elapsedRealtime();

        if ((currentTime - lastItemClickTime) >= 1000) {
            clickListener.onItemClick(menuItem.navigationMenuItem);
            trackMenuItemAnalytics(menuItem);
            // The time is updated only for passed clicks, so dropped clicks do not extend the
            // waiting window.
            lastItemClickTime = currentTime;
        }
    }

    private void setMenuActionView(MenuItem item, View menuItemView) {
        // The visibility is saved before attaching and reapplied afterwards, so the value the view
        // had before attachment is the one that stays.
        int visibility = menuItemView.getVisibility();
        item.setActionView(menuItemView);
        menuItemView.setVisibility(visibility);
    }

    private View createMenuItemView(AppCompatActivity appCompatActivity, NavigationMenuViewHolder menuItem) {

        View menuItemView = null;

        // The item's custom view factory is tried first. A missing factory, or one that returns
        // null, falls back to the default button layout, inflated without a parent.
        if (menuItem.customViewFactory != null) {

            menuItemView = menuItem.customViewFactory.getCustomView(appCompatActivity);
        }

        if(menuItemView == null) {

            menuItemView = LayoutInflater.from(appCompatActivity).inflate(R.layout.navbar_button, null);
        }

        return menuItemView;
    }

    private void styleMenuItemView(View menuItemView) {
        // Width is 48 density-independent pixels converted to pixels and truncated. For example,
        // density 2.0 gives 96 px, and 1.33 gives 63 px. Height fills the bar.
        menuItemView.setLayoutParams(new ActionMenuView.LayoutParams((int)(OSUtil.getScreenDensity() * 48), ViewGroup.LayoutParams.MATCH_PARENT));

        if (menuItemView instanceof ImageView) {
            ImageView imageView = (ImageView) menuItemView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void trackMenuItemAnalytics(NavigationMenuViewHolder menuItem) {
        // A new tracker is created for each click.
        NavigationAnalytics analytics = new NavigationAnalytics();
        analytics.trackMenuItemClick(menuItem);
    }

    private void trackScreenAnalytics(String sourceScreenId) {
        // Records a back-button click for the given source screen, using a new tracker for each
        // call.
        NavigationAnalytics analytics = new NavigationAnalytics();
        analytics.trackBackButtonClick(sourceScreenId, true);
    }

    @Override
    public void setActionButton(Activity activity, FragmentManager fragmentManager, RootActivityManager.ContentConfigurator configurator) {
        // Null when the current layout has no action icon view.
        ImageView actionButton = (ImageView) activity.findViewById(R.id.action_icon);

        AutomationManager.getInstance().setAccessibilityIdentifier(actionButton, "special_button");

        if (actionButton == null) {
            Log.d(logTag, "could not set the menu icon - image view is null");
            return;
        }

        try{

            runOnMainThread(() -> {

                // Pending fragment transactions are run first, so the back stack count read by
                // isGenericMainFragment reflects them.
                fragmentManager.executePendingTransactions();
                // currentScreenId is read when the runnable runs, not when it was posted.
                bindMenuButton(activity, fragmentManager, configurator, actionButton, currentScreenId);
            });

        }catch (Exception e){

            Log.d(logTag, "failed to set menu button: " + e.getMessage());
        }
    }

    private void bindMenuButton(Activity activity, FragmentManager fragmentManager, RootActivityManager.ContentConfigurator configurator, ImageView actionButton, String sourceScreenId) {

        // The hamburger button appears only on the root screen; every other case gets the back
        // button.
        if (isGenericMainFragment(activity, fragmentManager)) {

            setupHamburgerButton(activity, configurator, actionButton);
        } else {
            setupBackButton(activity, actionButton, sourceScreenId);
        }
    }

    private boolean isGenericMainFragment(Activity activity, FragmentManager fragmentManager) {

        // Matches on the simple class name string, so a subclass with a different name does not
        // match. Any back stack entry means the back button is used.
        return "GenericMainFragmentActivity".equals(activity.getClass().getSimpleName()) &&
                fragmentManager.getBackStackEntryCount() == 0;

    }

    private void setupBackButton(Activity activity, ImageView actionButton, String sourceScreenId) {
        actionButton.setVisibility(View.VISIBLE);

        // A failed load falls back to the bundled back arrow. The icon and listener are applied on
        // the main thread.
        loadDrawableObservable(backButtonUrl, activity).onErrorReturn(e -> backButtonFallback(activity, e)).observeOn(AndroidSchedulers.mainThread()).subscribe((drawable) -> applyBackButton(actionButton, activity, sourceScreenId, drawable));
    }

    private static Drawable backButtonFallback(Activity activity, Throwable e) {
        Log.d(logTag, "could not load back asset: " + e.getMessage());
        return ContextCompat.getDrawable(activity, R.drawable.toolbar_default_back);
    }

    private void applyBackButton(ImageView actionButton, Activity activity, String sourceScreenId, Drawable drawable) {
        actionButton.setImageDrawable(drawable);
        // The listener captures this source screen id for analytics.
        actionButton.setOnClickListener((view)-> onBackButtonClicked(activity, sourceScreenId, view));
    }

    private void onBackButtonClicked(Activity activity, String sourceScreenId, View view) {
        // The system back action runs first; the analytics event is recorded afterwards.
        activity.onBackPressed();
        trackScreenAnalytics(sourceScreenId);
    }

    private void setupHamburgerButton(Activity activity, RootActivityManager.ContentConfigurator configurator, ImageView actionButton) {

        // Without a toggleable menu, the button is hidden and no icon is loaded.
        if(configurator.hasToggleableMenu()){

            actionButton.setVisibility(View.VISIBLE);
            loadDrawableObservable(menuButtonUrl, activity).onErrorReturn(e -> hamburgerFallbackIcon(activity, e))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(drawable -> applyHamburgerIcon(actionButton, configurator, drawable));
        }else{

            actionButton.setVisibility(View.GONE);
        }
    }

    private static Drawable hamburgerFallbackIcon(Activity activity, Throwable e) {

        Log.d(logTag, "could not load hamburger asset" + e.getMessage());
        return ContextCompat.getDrawable(activity, R.drawable.toolbar_default_hamburger);
    }

    private static void applyHamburgerIcon(ImageView actionButton, RootActivityManager.ContentConfigurator configurator, Drawable drawable) {

        actionButton.setImageDrawable(drawable);
        actionButton.setOnClickListener((view)-> toggleMenu(configurator, view));
    }

    private static void toggleMenu(RootActivityManager.ContentConfigurator configurator, View view) {

        // The menu state is checked on each click, so one listener both opens and closes the menu.
        if (configurator.isMenuOpen()) {

            configurator.closeMenu();
        } else {
            configurator.openMenu();
        }
    }

    private Observable<Drawable> loadDrawableObservable(String url, Context context){

        // A cache hit returns a single synchronous emission. A miss uses a new loader and caches
        // every emitted drawable through map. Load errors pass to the callers' onErrorReturn, and
        // a null or empty URL is never cached.
        Drawable fromCache = getCachedDrawable(url);
        if(fromCache != null){
            return Observable.just(fromCache);
        }

        ReactiveImageLoader loader = new ReactiveImageLoader();

        return loader.getDrawable(url, context).map((drawable -> cacheDrawable(url,drawable)));
    }

    /**
     * The caller receives the original drawable. The cache may hold a wrapped copy, which only
     * later hits see.
     */
    private Drawable cacheDrawable(String url, Drawable drawable) {
        putCachedDrawable(url, drawable);
        return drawable;
    }

    private Drawable getCachedDrawable(final String url) {
        // Returns null when there is no map, the URL is empty, the key or reference is absent, or
        // the referent has been cleared.
        if ((drawableCache == null) || StringUtil.isEmpty(url)) {
            return null;
        }

        if (!drawableCache.containsKey(url)) {
            return null;
        }

        if (drawableCache.get(url) == null) {
            return null;
        }

        return drawableCache.get(url).get();
    }

    private void putCachedDrawable(final String url, Drawable drawable) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        if (drawableCache == null) {
            drawableCache = new HashMap<>();
        }

        // A live entry is kept, so the first drawable stored for a URL wins. Absent, null or
        // cleared entries are replaced.
        if (drawableCache.containsKey(url) && drawableCache.get(url) != null && drawableCache.get(url).get() != null) {
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables are stored as a wrapper that shares the same Bitmap.
            drawable = wrapBitmapDrawable((BitmapDrawable)drawable);
        }

        drawableCache.put(url, new SoftReference<>(drawable));
    }

    // Copy of the bitmap drawable that ignores bounds with no height
    private BitmapDrawable wrapBitmapDrawable(BitmapDrawable sourceDrawable) {
        return new BitmapDrawable(sourceDrawable.getBitmap()) {
            @Override
            public void setBounds(int left, int top, int right, int bottom) {
                // Bounds with a bottom of zero or less are dropped and the previous bounds stay.
                // For example, (0,0,96,0) is ignored, while (0,0,96,96) is applied.
                if (bottom > 0) {
                    super.setBounds(left, top, right, bottom);
                }
            }
        };
    }

    private void runOnMainThread(Runnable runnable) {

        // Always posts, even from the main thread, so the runnable runs on a later loop pass. A
        // new Handler is created for each call.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void setPluginModel(Plugin plugin) {

    }
}
