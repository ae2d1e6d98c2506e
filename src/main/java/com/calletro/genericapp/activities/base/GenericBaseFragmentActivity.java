/*
 * A base activity for app screens. On creation it restores navigation state, inflates the subclass
 * layout and builds the toolbar for the screen id in the launching intent. It then hands content
 * setup to a content configurator taken from the shared root activity manager. Fragment pushes go
 * through an inner fragment manager, which may rebuild the toolbar for the new screen before the
 * configurator adds the fragment. Banner and interstitial unit ids are read from AdCacheManager
 * and loaded through the advertisement plugin, and load results come back to this activity as the
 * ad view. A connectivity receiver, registered on resume and unregistered on destroy, switches
 * fragment lifecycle callbacks on while offline; these place an OfflineFragment over newly
 * attached fragments.
 */
package com.calletro.genericapp.activities.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.analytics.AdAnalyticsUtilCommon;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.fragments.OfflineFragment;
import com.calletro.genericapp.hook_screen.HookScreenUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.genericapp.zapp_root.ZappNavigationDataManager;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.calletro.plugins.advertisement.AdCacheManager;
import com.calletro.plugins.advertisement.AdPlugin;
import com.calletro.plugins.advertisement.CachedContext;
import com.calletro.plugins.advertisement.model.AdConfig;
import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdType;
import com.calletro.plugins.advertisement.view.AdView;
import com.calletro.plugins.advertisement.view.AdViewState;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.util.APConnectivity;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.zapp_automation.AutomationManager;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.util.HashMap;

/**
 * Subclasses must supply the layout through getContentViewResourceId(). They may override
 * isMainActivity() and getInitialNavigationMenuItemType(), which change how the toolbar and
 * content are configured in onCreate.
 */
public abstract class GenericBaseFragmentActivity extends APBaseFragmentActivity implements
        IAPBrokerListener,
        CachedContext,
        AdView,
        RootActivityManager.NavigationListener {

    /**
     * Pushes made through addFragment go through this manager, so the current screen id and the
     * toolbar follow each pushed fragment.
     */
    protected GenericAppFragmentManager fragmentManager = new ActivityFragmentManager();

    protected RootActivityManager rootActivityManager;
    protected RootActivityManager.ContentConfigurator contentConfigurator;
    /**
     * Starts as the intent extra "ui_builder_screen_id" and is replaced on each presentFragment by
     * the pushed fragment's argument of the same key. It becomes null when the extra or the
     * arguments are missing. Toolbar, back press, title and offline checks all read it.
     */
    protected String currentScreenId;
    /**
     * Registered with the support fragment manager only while the device is offline; the
     * receiver's flag tracks whether it is registered.
     */
    protected OfflineFragmentCallbacks offlineFragmentLifecycleCallbacks;
    protected ConnectivityReceiver connectivityBroadcastReceiver;
    protected Toolbar toolbarView;
    // The receiver's registration; the receiver's own flag is the callbacks' registration.
    private boolean isReceiverRegistered;

    protected boolean interstitialViewed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootActivityManager = RootManager.getInstance().rootActivityManager();

        // Navigation data is restored only when the activity is recreated with a saved bundle, and
        // before content is configured.
        if (savedInstanceState != null) {
            rootActivityManager.restoreNavigationDataState(savedInstanceState);
        }

        contentConfigurator = rootActivityManager.getContentConfigurator(this, this);

        // The layout must be set before configureContent, which is given the android.R.id.content
        // view, and before the cast step looks up its stub and button by id.
        setContentView(getContentViewResourceId());

        currentScreenId = getIntent().getStringExtra("ui_builder_screen_id");

        toolbarView = configureToolbar(currentScreenId);

        contentConfigurator.configureContent(this,
                isMainActivity(),
                getSupportFragmentManager(),
                getLayoutInflater(),
                findViewById(android.R.id.content),
                getInitialNavigationMenuItemType(),
                currentScreenId);
        ComponentsUtil.setActivityBackgroundImage(this);

        // Any exception during cast setup is logged and swallowed, so a cast failure does not
        // abort onCreate.
        try {
            CastPlugin castPlugin = ChromecastManager.getInstance().getChromecastPlugin();
            // Cast UI is set up only when a cast plugin exists and has a receiver app id. The mini
            // controller stub and the route button are each used only if the layout contains them.
            if(null!= castPlugin && null != castPlugin.getReceiverAppId()){
                ViewStub stub = findViewById(OSUtil.getResourceId("mini_controller_stub"));
                if (null != stub) {
                    stub.inflate();
                }
                MediaRouteButton mediaRouteButton = findViewById(OSUtil.getResourceId("media_route_button"));
                if (null != mediaRouteButton) {
                    castPlugin.init(this,getLifecycle(),new HashMap<>());
                    castPlugin.initCastButton(mediaRouteButton,null);
                }
            }
        }
        catch (Exception e){
            Log.e(getClass().getSimpleName(), "cast error: " + e.getMessage());
        }

        offlineFragmentLifecycleCallbacks = new OfflineFragmentCallbacks();

        connectivityBroadcastReceiver = new ConnectivityReceiver();

        // If the device is already offline at creation, the callbacks are registered now, so
        // fragments attached before onResume also get the offline screen. The flag makes
        // startOfflineHandling skip a second registration.
        if (!APConnectivity.isConnected(this) && !connectivityBroadcastReceiver.isRegistered()) {
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(offlineFragmentLifecycleCallbacks, true);
            connectivityBroadcastReceiver.setRegistered(true);
        }
    }

    /**
     * The navigation data manager is set on the shared ToolbarManager before the build, and the
     * returned view is kept in toolbarView for later title changes and rebuilds.
     */
    private Toolbar configureToolbar(String currentScreenId) {
        ToolbarManager toolbarManager = ToolbarManager.getInstance();
        toolbarManager.setNavigationDataManager(ZappNavigationDataManager.getInstance());
        return toolbarManager.configureToolBar(GenericBaseFragmentActivity.this,
                isMainActivity(),
                currentScreenId);
    }

    public RootActivityManager.ContentConfigurator getContentConfigurator() {
        return contentConfigurator;
    }


    /**
     * The ToolbarManager builds the menu for the current screen, and navigation items picked from
     * it are routed to NavigationUtils.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return ToolbarManager.getInstance().onCreateOptionsMenuDelegate(toolbarView,
                menu,
                GenericBaseFragmentActivity.this,
                currentScreenId,
                isMainActivity(),
                contentConfigurator, item -> NavigationUtils.handleNavigationClick(GenericBaseFragmentActivity.this, item));
    }

    /**
     * Only the home/up item is handled, by running the same back logic as the hardware button. Any
     * other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }


    /**
     * onStart runs before onResume, so the legacy banner id stored here is already in the cache
     * when onResume reads it.
     */
    @Override
    public void onStart() {
        super.onStart();
        contentConfigurator.onActivityStart(this, isMainActivity());

        loadLegacyAdverts();
    }

    @Override
    protected void onDestroy() {
        // This undoes the receiver and callback registrations made in onCreate and onResume. No
        // matching unregister runs in onPause, so they persist until the activity is destroyed.
        super.onDestroy();
        stopOfflineHandling();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        contentConfigurator.onConfigurationChanged(this, isMainActivity(), newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A banner is requested on every resume with the id currently cached. A null or empty id
        // only hides the banner container.
        String bannerId = AdCacheManager.getBannerId(this);
        initBanner(bannerId);

        offlineHandlingSetup();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        rootActivityManager.saveState(outState);
    }

    /**
     * super is not called: back handling is fully delegated to the configurator for the current
     * screen.
     */
    @Override
    public void onBackPressed() {
        contentConfigurator.handleBackPress(currentScreenId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The store front handler sees the result first, and the default handling runs only if it
        // declines. The hook screen util receives every result either way.
        boolean storeFrontHandled = storeFrontHandler.handleActivityResult(requestCode, resultCode, data);
        if(!storeFrontHandled) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        HookScreenUtil.INSTANCE.processActivityResult(requestCode, resultCode, data);
    }

    public GenericAppFragmentManager getGenericAppFragmentManager() {
        return fragmentManager;
    }

    /**
     * Pushes the fragment over the current screen, as a screen of that navigation type.
     */
    public void addFragment(Fragment fragment, NavigationMenuItem.Type type) {
        fragmentManager.presentFragment(fragment, getFragmentContainerID(), true, type);
    }

    /**
     * Plain pushes are treated as GENERIC_SET screens.
     */
    public void addFragment(Fragment fragment) {
        addFragment(fragment, NavigationMenuItem.Type.GENERIC_SET);
    }

    /*
     * May be overriden by inherited activities.
     * */
    protected NavigationMenuItem.Type getInitialNavigationMenuItemType() {
        return NavigationMenuItem.Type.HOME;
    }

    /**
     * Uses the toolbar plugin of the current screen. Nothing happens while no toolbar has been
     * built.
     */
    public void setTitle(String title) {
        if (toolbarView != null) {
            ToolbarManager.getInstance().getPlugin(currentScreenId).setTitle(toolbarView, title);
        }
    }

    @Override
    public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem) {
        return NavigationUtils.getNavigationMenuViewHolder(navigationMenuItem);
    }

    @Override
    public void handleNavigationMenuItemSelection(NavigationMenuItem navigationMenuItem) {
        NavigationUtils.handleNavigationClick(this, navigationMenuItem);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public String getCurrentScreenId() {
        return currentScreenId;
    }

    /**
     * Updates the screen id and rebuilds the toolbar when needed, then delegates the actual
     * fragment transaction to the content configurator.
     */
    private class ActivityFragmentManager extends GenericAppFragmentManager {

        @Override
        public void presentFragment(Fragment fragment,
                                    int containerId,
                                    boolean withBackstack,
                                    NavigationMenuItem.Type type) {
            String nextScreenId = getScreenIdFromFragment(fragment);

            // Computed before setCurrentScreenId because it compares the next screen (the
            // callee's current) with the one being left (its previous); moved after it, both
            // arguments would be the same id.
            boolean shouldRecreateToolbar =
                    ToolbarManager.getInstance().shouldRecreateToolbar(nextScreenId, currentScreenId);

            setCurrentScreenId(nextScreenId);

            if (shouldRecreateToolbar) {

                // Requires toolbarView to be non-null and built with an AppCompatActivity context;
                // otherwise this throws. The toolbar is reset and rebuilt after the current screen
                // id is updated and before the fragment is added, whose configurator sets the
                // hamburger or back button of the new toolbar with the new screen's plugin.
                AppCompatActivity appCompatActivity =
                        (AppCompatActivity) toolbarView.getContext();
                ToolbarManager.getInstance().resetToolbarView(appCompatActivity);

                ToolbarManager toolbarManager = ToolbarManager.getInstance();

                // The flag is the first build's isMainActivity(): a screen pushed with the back
                // stack is an inner screen.
                toolbarView = toolbarManager.configureToolBar(appCompatActivity,
                        isMainActivity() && !withBackstack,
                        nextScreenId);
            }
            // The fragment is added whether or not the toolbar was rebuilt.
            contentConfigurator.addFragment(fragment,
                    containerId,
                    withBackstack,
                    isMainActivity(),
                    type);
        }
    }

    /**
     * Called with loaded screen data. An APModel sets the title from its name, opens the store
     * front for it and stores its interstitial unit at DSP priority. An APAtomFeed only sets the
     * title. Null or other data skips this step, but ads are still refreshed below.
     */
    public void onGenericSetDataLoaded(Object data) {

        if (data != null) {
            if (data instanceof APModel) {

                APModel apModel = (APModel) data;

                if (ComponentsUtil.shouldUpdateScreenTitle(this)) {
                    setTitle(apModel.getName());
                }

                StoreFrontUtil.openStoreFrontWithModel(storeFrontHandler, apModel);

                String adUnitId = GenericAdsUtil.getInterstitialAdUnit((APCategory) apModel);
                if (adUnitId != null) {
                    AdCacheManager.setInterstitialId(
                            AdCacheManager.Priority.DSP,
                            this,
                            adUnitId, false);
                }
            } else if (data instanceof APAtomFeed) {
                APAtomFeed apAtomFeed = (APAtomFeed) data;
                if(ComponentsUtil.shouldUpdateScreenTitle(this)) {
                    setTitle(apAtomFeed.getTitle());
                }
            }
        }

        // The cache is written first (legacy banner id, plus any DSP interstitial id above) and
        // read back afterwards. The ids loaded are therefore whatever AdCacheManager returns for
        // the stored priorities, not necessarily the ones just set.
        loadLegacyAdverts();
        String bannerAdUnitId = AdCacheManager.getBannerId(this);
        initBanner(bannerAdUnitId);

        String interstitialAdUnitId = AdCacheManager.getInterstitialId(this);
        initInterstitial(interstitialAdUnitId);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Returns null for a null fragment or one without arguments, which then becomes the current
     * screen id.
     */
    private String getScreenIdFromFragment(Fragment fragment) {
        if (fragment != null && fragment.getArguments() != null) {
            return fragment.getArguments().getString("ui_builder_screen_id");
        } else {
            return null;
        }
    }

    public void setCurrentScreenId(String currentScreenId) {
        this.currentScreenId = currentScreenId;
    }

    /**
     * Reports the runtime subclass's simple name, not currentScreenId.
     */
    @Override
    public String getScreenId() {
        return getClass().getSimpleName();
    }

    /**
     * Does nothing when the layout has no R.id.banner view; the same holds for showBanner.
     */
    private void hideBanner() {
        ViewGroup adContainer = findViewById(R.id.banner);

        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        ViewGroup adContainer = findViewById(R.id.banner);

        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void adLoadFailed(AdViewPresenter presenter, Exception error) {
    }

    /**
     * Interstitials are shown the moment they load and reported to the cache, without touching the
     * banner container. A banner replaces any earlier banner view in the container and makes the
     * container visible.
     */
    @Override
    public void adLoaded(AdViewPresenter presenter, View adView) {

        AdConfig config = presenter.getConfig();
        if (config.getAdType() == AdType.INTERSTITIAL) {
            presenter.showInterstitial();
            AdCacheManager.interstitialDisplayed(this);
            return;
        }

        AutomationManager.getInstance().setAccessibilityIdentifier(adView, presenter.getConfig().getAdUnitId());
        ViewGroup adContainer = findViewById(R.id.banner);

        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
            showBanner();
        } else {
            Log.d(getClass().getSimpleName(), "could not present ad - banner container view not found");
        }
    }

    /**
     * The priority logged depends on ad type: SCREEN_BANNER uses the banner priority, and any
     * other type, such as INTERSTITIAL, uses the interstitial priority.
     */
    @Override
    public void stateChanged(AdViewPresenter presenter, AdViewState state) {

        AdAnalyticsUtilCommon.logStateChanged(presenter, state,
                presenter.getConfig().getAdType() == AdType.SCREEN_BANNER
                        ? AdCacheManager.getBannerPriority(this)
                        : AdCacheManager.getInterstitialPriority(this));
    }

    /**
     * Requests a banner through the advertisement plugin. The result arrives later through
     * adLoaded or adLoadFailed, because this activity is passed as the ad view. A fresh presenter
     * is created on each call.
     */
    protected void initBanner(final String bannerId) {

        // A null or empty id hides the container instead of requesting an ad. So does a missing
        // advertisement plugin.
        if (!StringUtil.isNotEmpty(bannerId)) {
            hideBanner();
            return;
        }

        PluginManager manager = PluginManager.getInstance();

        PluginManager.InitiatedPlugin advertisementPlugin =
                manager.getInitiatedPlugin(Plugin.Type.ADVERTISEMENT);

        if (advertisementPlugin == null) {
            hideBanner();
            return;
        }

        AdPlugin plugin = (AdPlugin) advertisementPlugin.getInstance();

        AdViewPresenter presenter = plugin.createAd(this, this);
        AdConfig config = new AdConfig(bannerId,
                AdType.SCREEN_BANNER, "BANNER");
        presenter.loadAd(config);
    }

    /**
     * Like initBanner, but a missing id or plugin just returns without changing any view. Each
     * call creates a presenter whose successful load is shown at once by adLoaded.
     */
    public void initInterstitial(final String interstitialId) {

        if (!StringUtil.isNotEmpty(interstitialId)) return;

        PluginManager manager = PluginManager.getInstance();
        PluginManager.InitiatedPlugin interstitialPlugin =
                manager.getInitiatedPlugin(Plugin.Type.ADVERTISEMENT);

        if (interstitialPlugin != null) {
            AdPlugin plugin = (AdPlugin) interstitialPlugin.getInstance();

            AdViewPresenter presenter = plugin.createAd(this, this);
            AdConfig config = new AdConfig(interstitialId,
                    AdType.INTERSTITIAL, "FULL_SCREEN");
            presenter.loadAd(config);
        }
    }

    public void loadLegacyAdverts() {
        // Sets the banner id at Calletro2 priority; a null unit id leaves the cache as it is.
        // Called from onStart and after each data load.
        String unitID = GenericAdsUtil.getGenericAdUnitID();
        if (unitID != null) {
            AdCacheManager.setBannerId(AdCacheManager.Priority.Calletro2, this, unitID);
        }
    }

    /**
     * Layout set in onCreate; it may provide R.id.banner, the cast stub and the route button.
     */
    protected abstract int getContentViewResourceId();

    /**
     * Passed to the toolbar and content configurator. presentFragment also combines it with the
     * back stack flag.
     */
    protected boolean isMainActivity() {
        return false;
    }

    private void offlineHandlingSetup() {
        startOfflineHandling();
    }

    /**
     * Reacts to CONNECTIVITY_CHANGE broadcasts by toggling the offline callbacks. Its isRegistered
     * flag records whether the callbacks, not the receiver itself, are registered.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        private boolean isRegistered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two cases act: online while registered unregisters, and offline while
            // unregistered registers. For example, two offline broadcasts in a row register once,
            // and the second is ignored by the flag.
            if (APConnectivity.isConnected(GenericBaseFragmentActivity.this) && isRegistered) {
                getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(offlineFragmentLifecycleCallbacks);
                isRegistered = false;
            } else if (!APConnectivity.isConnected(GenericBaseFragmentActivity.this) && !isRegistered) {
                getSupportFragmentManager().registerFragmentLifecycleCallbacks(offlineFragmentLifecycleCallbacks, true);
                isRegistered = true;
            }
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }
    }

    /**
     * Guarded by isReceiverRegistered, so repeated onResume calls register the receiver once. It
     * then repeats onCreate's offline check for devices that went offline while paused.
     */
    public synchronized void startOfflineHandling() {
        if (!isReceiverRegistered) {
            registerReceiver(connectivityBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            isReceiverRegistered = true;
        }
        if (!APConnectivity.isConnected(this) && !connectivityBroadcastReceiver.isRegistered()) {
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(offlineFragmentLifecycleCallbacks, true);
            connectivityBroadcastReceiver.setRegistered(true);
        }
    }

    /**
     * Undoes both registrations only if they were made, so calling it twice, or before onResume,
     * does not unregister anything twice.
     */
    public synchronized void stopOfflineHandling() {
        if (isReceiverRegistered) {
            unregisterReceiver(connectivityBroadcastReceiver);
            isReceiverRegistered = false;
        }
        if (connectivityBroadcastReceiver != null && connectivityBroadcastReceiver.isRegistered()) {
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(offlineFragmentLifecycleCallbacks);
            connectivityBroadcastReceiver.setRegistered(false);
        }
    }

    /**
     * Registered recursively, so child fragments also trigger it. On each attach it adds an
     * OfflineFragment without a back stack, unless the current screen supports offline.
     */
    private class OfflineFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
            ZappScreen zappScreen = ScreensManager.getInstance().getScreenForID(currentScreenId);
            // Skipping OfflineFragment itself stops the fragment added here from triggering yet
            // another OfflineFragment when it attaches.
            if (!(f instanceof OfflineFragment) && !(zappScreen != null && zappScreen.supportsOffline)) {
                // A container id of 0 falls back to R.id.content_frame.
                int fragmentContainerId = getFragmentContainerID() == 0 ? R.id.content_frame : getFragmentContainerID();
                contentConfigurator.addFragment(new OfflineFragment(), fragmentContainerId, false, isMainActivity(), NavigationMenuItem.Type.GENERIC_SET);
            }
        }
    }

    @Override
    public void onBrokerEventOccurred(Integer action, Object payload) {

    }
}
