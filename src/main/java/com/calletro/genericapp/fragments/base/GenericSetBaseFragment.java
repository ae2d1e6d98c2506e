/*
 * Builds a screen fragment from a JSON component description passed in its arguments. It picks a
 * layout by the description's component type and starts loading data along one of several paths:
 * UI builder, standalone section picker, set loader, or a direct load. It also handles ads: banner
 * and interstitial unit ids are registered in AdCacheManager during onCreateView, read back in
 * onViewCreated and onResume, and requested through the advertisement plugin, with this fragment
 * receiving the AdView callbacks. A ScheduleTimer built from the refresh rate runs between
 * onResume and onStop, and its timeout either rebuilds the fragment or shows a refresh bubble.
 */
package com.calletro.genericapp.fragments.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.analytics.AdAnalyticsUtilCommon;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentMetaDataHelper;
import com.calletro.genericapp.components.views.ComponentLayout;
import com.calletro.genericapp.components.views.CompositeComponentListLayout;
import com.calletro.genericapp.components.views.RecyclerListLayout;
import com.calletro.genericapp.components.views.TabSwipeLayout;
import com.calletro.genericapp.components.views.refreshBubble.RefreshBubble;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.fragments.schedule_timer.ScheduleTimer;
import com.calletro.genericapp.fragments.schedule_timer.ScheduleTimerI;
import com.calletro.genericapp.loaders.GenericSetFragmentLoader;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.parentlock.APParentLockControllerI;
import com.calletro.parentlock.APParentLockControllerImp;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugins.advertisement.AdCacheManager;
import com.calletro.plugins.advertisement.AdPlugin;
import com.calletro.plugins.advertisement.CachedContext;
import com.calletro.plugins.advertisement.model.AdConfig;
import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdType;
import com.calletro.plugins.advertisement.view.AdView;
import com.calletro.plugins.advertisement.view.AdViewState;
import com.calletro.util.APConnectivity;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.zapp_automation.AutomationManager;

import kotlin.Unit;

/**
 * Serves as its own CachedContext for ad ids when the hosting activity is not one, and as the
 * AdView that receives load and state callbacks for every ad it requests. When nested in a
 * tab-swipe parent of the same class, it reads the parent's metaData and mComponentView directly.
 */
public class GenericSetBaseFragment extends Fragment implements ScheduleTimerI, IAPBrokerListener, CachedContext, AdView {

    static final String TAG = "GenericSetBaseFragment";

    /**
     * The screen fields start empty and are overwritten by updateScreenParams; Bundle.getString
     * returns null for a missing key, so after that call they may be null.
     */
    protected String sourceId = "";
    protected String sourceType = "";
    protected String metaDataJson = "";
    protected String screenName = "";
    protected String screenType = "";
    /**
     * Created in onCreateView and cleared in onDestroyView, so onResume and onStop rely on it
     * existing between those two calls.
     */
    protected ScheduleTimer mAutoRefresh;
    /**
     * Assigned by populateFragmentLayout from the inflated layout; its concrete subclass decides
     * which load branch runs in onCreateView and handleUiBuilderLoad.
     */
    protected ComponentLayout mComponentView;
    /**
     * Package-private so a child fragment can read its parent's screen description in onStart,
     * onResume and onStop.
     */
    ComponentMetaData metaData;
    /**
     * Created only when the refresh rate is positive; shouldShowRefreshBubble checks it for null
     * before use.
     */
    private RefreshBubble bubbleViewContainer;
    /**
     * Set only when the metadata carries an analytics screen name; sendAnalyticsScreenName prefers
     * it over the screen type.
     */
    private String metaDataScreenName;

    private boolean debugRefreshFlag = false;
    /**
     * Read from the "targeted_header" argument and passed to the helper that decides whether a
     * single child loads directly.
     */
    private boolean isTargetedByHeader = false;

    /**
     * Stays -1 until populateFragmentLayout matches a component type; getContainerId exposes it.
     */
    private int containerId = -1;

    /**
     * Gets the first chance at every activity result, and opens the lock in onCreateView when the
     * metadata asks for validation.
     */
    public transient APParentLockControllerI parentLockController = new APParentLockControllerImp();
    boolean showRefreshbubble = false;

    /**
     * Page-change callback registered on the parent's TabSwipeLayout in onStart and cleared in
     * onStop, so each start registers it once.
     */
    ViewPager.OnPageChangeListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // register to message broker
        APMessageBroker.getInstance().addListener(268435486, this);
        // Parsing comes first because every later step reads metaData; the call also fills the
        // source and screen fields used by the log line and by analytics.
        metaData = updateScreenParams(getArguments());
        if (metaData.isValidationLockEnabled()) {
                parentLockController.openParentLockIfNeeded(getActivity(), this,
                        getActivity().getLocalClassName() + " " + metaDataScreenName);
        }
        showRefreshbubble = metaData.isShowRefreshBubble();

        // The refresh rate from the metadata becomes the timer period; processRefreshBubble uses
        // the same value to decide whether a bubble exists.
        mAutoRefresh = new ScheduleTimer(metaData.getRefreshRate());
        APLogger.info(TAG, "source id= " + sourceId + "        sourceType = " + sourceType +
                "         Activity = " + getActivity().getClass().getSimpleName());
        // The analytics screen type is taken from the argument screen name; getScreenId falls back
        // to it when screenType is null.
        metaData.setAnalyticsScreenType(screenName);
        View view = populateFragmentLayout(inflater, container, metaData);

        // Must follow populateFragmentLayout, which is what assigns mComponentView.
        mComponentView.init(metaData);

        // Branches are tried in order. With UI builder configuration, handleUiBuilderLoad decides.
        // Otherwise a list holding exactly one SECTION_PICKER loads it straight away, a non-empty
        // list such as [LIST, GRID] goes through the set loader, and an empty list makes the
        // component view load itself.
        if (GenericAppConfigurationUtil.isUIBuilder()) {
            handleUiBuilderLoad(metaData);
        } else if (isStandAloneSectionPicker(metaData)) {
            // The section picker loads its own data, so the screen-level source type and id are
            // copied onto it first.
            metaData.getComponents().get(0).setSourceType(metaData.getSourceType());
            metaData.getComponents().get(0).setDataSourceId(metaData.getDataSourceId());
            ((CompositeComponentListLayout) mComponentView).load(metaData.getComponents());
        } else if (metaData.getComponents().size() > 0) {
            new GenericSetFragmentLoader(this).loadGenericSetData(metaData);
        } else {
            // With no child components, the loaded result is forwarded to the activity only when
            // it is a GenericBaseFragmentActivity; otherwise it is dropped after the load.
            mComponentView.setComponentDataLoadedListener(new AsyncTaskListener<Object>() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(Object result) {
                    if (getActivity() instanceof GenericBaseFragmentActivity) {
                        ((GenericBaseFragmentActivity) getActivity()).onGenericSetDataLoaded(result);
                    }
                }

                @Override
                public void handleException(Exception e) {
                    APLogger.error(TAG, "Failed to load standalone component data, Error= " + e.getMessage());
                }
            });
            mComponentView.load();
        }

        // A RecyclerView shows nothing without a layout manager, so the list inside a
        // RecyclerListLayout gets a vertical linear one here.
        if (mComponentView instanceof RecyclerListLayout) {
            RecyclerView rview = (RecyclerView) mComponentView.findViewById(R.id.listV);
            rview.setLayoutManager(new LinearLayoutManager(mComponentView.getContext()));
        }

        final Bundle arguments = getArguments();

        // Account-level ad ids are registered on the activity when it is a CachedContext,
        // otherwise on this fragment. The getters in onResume and onViewCreated look at the
        // fragment first, then the activity.
        CachedContext bindingContext;
        if (getActivity() instanceof CachedContext) {
            bindingContext = (CachedContext) getActivity();
        } else {
            bindingContext = this;
        }

        // Ids passed in the arguments are always registered on this fragment itself, at the
        // UIBuilder priority.
        if (arguments != null) {
            String bannerId = arguments.getString("banner_ad_unit_id");
            if (bannerId != null) {
                AdCacheManager.setBannerId(AdCacheManager.Priority.UIBuilder, this, bannerId);
            }

            String interstitialId = arguments.getString("interstitial_ad_unit_id");
            if (interstitialId != null) {
                // getBoolean yields false when the key is missing, so the interstitial may then
                // show more than once.
                boolean displayOnce = arguments.getBoolean("display_interstitial_once");
                AdCacheManager.setInterstitialId(AdCacheManager.Priority.UIBuilder, this, interstitialId, displayOnce);
            }

        }

        String bannerId = GenericAdsUtil.getGenericAdUnitID();
        if (bannerId != null) {
            AdCacheManager.setBannerId(AdCacheManager.Priority.Calletro2, bindingContext, bannerId);
        }

        String interstitialId = (String) AppData.getAPAccount().getExtension("interstitial_tablet_ad");
        // The tablet id is used only on large or extra-large screens and only when it is
        // non-empty. A phone always gets the smartphone id, and so does a tablet whose tablet id
        // is empty.
        if (!(OSUtil.isXLargeScreen(getActivity()) || OSUtil.isLargeScreen(getActivity())) || StringUtil.isEmpty(interstitialId)) {
            interstitialId = (String) AppData.getAPAccount().getExtension("interstitial_smartphone_ad");
        }
        if (interstitialId != null) {
            // Account-level interstitials are always registered to display once.
            AdCacheManager.setInterstitialId(AdCacheManager.Priority.Calletro2, bindingContext, interstitialId, true);
        }

        processRefreshBubble();

        // Screen identifiers are set only when the automation plugin is enabled.
        if (AutomationManager.getInstance().isPluginEnable()) {
            setupAccessibilityIdentifiers(view);
        }

        return view;
    }

    /**
     * With a refresh rate of zero or less, no bubble is created and timeouts never show one.
     */
    private void processRefreshBubble() {
        if (metaData.getRefreshRate() > 0) {
            createRefreshBubble(metaData);
        }
    }

    /**
     * The home/up item acts as back; any other item returns false so normal menu handling
     * continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * True only for a list with exactly one component whose type is SECTION_PICKER.
     */
    private boolean isStandAloneSectionPicker(ComponentMetaData componentMetaData) {
        return componentMetaData.getComponents().size() == 1 &&
                ComponentMetaData.ComponentType.SECTION_PICKER.equals(componentMetaData.getComponents().get(0).getComponentType());
    }

    /**
     * The order matters. If the first non-banner component is preloaded or has a data source, a
     * composite list loads the components itself, a tab swipe uses the set loader, and other
     * layouts load nothing here. Otherwise the helper may direct a single child to load with the
     * screen's source. Failing that, a non-empty list uses the set loader and an empty one loads
     * the component view.
     */
    private void handleUiBuilderLoad(ComponentMetaData metaData) {
        if (isPreloadedData(metaData) || !isNoDataSourceOnScreen(metaData)) { //Data preloaded or data source defined
            if (mComponentView instanceof CompositeComponentListLayout) {
                ((CompositeComponentListLayout) mComponentView).setMetaData(metaData);
                ((CompositeComponentListLayout) mComponentView).load(metaData.getComponents());
            } else if (mComponentView instanceof TabSwipeLayout) {
                new GenericSetFragmentLoader(this).loadGenericSetData(metaData);
            }
        } else if (new ComponentMetaDataHelper().willLoadSingleChildComponentDirectly(metaData, isTargetedByHeader)) {
            // The single child inherits the screen-level source id and type before it loads.
            metaData.getComponents().get(0).setDataSourceId(metaData.getDataSourceId());
            metaData.getComponents().get(0).setSourceType(metaData.getSourceType());
            ((CompositeComponentListLayout) mComponentView).load(metaData.getComponents());
        } else if (metaData.getComponents().size() > 0) {
            new GenericSetFragmentLoader(this).loadGenericSetData(metaData);
        } else {
            mComponentView.load();
        }
    }

    /**
     * Counts as having no source when there is no non-banner component, or when its id is null or
     * "0" and its type is not DOWNLOADS. For example, id "0" with type DOWNLOADS still counts as
     * having a source.
     */
    private boolean isNoDataSourceOnScreen(ComponentMetaData metaData) {
        ComponentMetaData innerComponentMetaData = getFirstComponent(metaData);

        return
        //Component has no source defined
        (innerComponentMetaData == null) ||
        ((innerComponentMetaData.getDataSourceId() == null || innerComponentMetaData.getDataSourceId().equalsIgnoreCase("0")) &&
                !isDownloadsComponent(innerComponentMetaData.getSourceType()));
    }

    private boolean isDownloadsComponent(ComponentMetaData.DataSourceType sourceType) {
        return ComponentMetaData.DataSourceType.DOWNLOADS.equals(sourceType);
    }

    /**
     * Skips BANNER entries and returns the first other component. It returns null when the list is
     * null or empty, when its first element is null, or when every entry is a banner.
     */
    private ComponentMetaData getFirstComponent(ComponentMetaData metaData) {
        if (hasInnerComponent(metaData)) {
            for (ComponentMetaData componentMetaData : metaData.getComponents()) {
                if (componentMetaData.getComponentType() == ComponentMetaData.ComponentType.BANNER) {
                    continue;
                }

                return componentMetaData;
            }

            return null;
        }

        return null;
    }

    /**
     * Preloaded means the first non-banner component has source type PRELOADED_DATA; null
     * components are never preloaded.
     */
    private boolean isPreloadedData(ComponentMetaData metaData) {
        ComponentMetaData innerComponentMetaData = getFirstComponent(metaData);

        return innerComponentMetaData != null &&
                ComponentMetaData.DataSourceType.PRELOADED_DATA.equals(innerComponentMetaData.getSourceType());
    }

    private boolean hasInnerComponent(ComponentMetaData metaData) {
        return metaData.getComponents() != null &&
                !metaData.getComponents().isEmpty() &&
                metaData.getComponents().get(0) != null;
    }

    /**
     * Reads the arguments into the fields and parses the JSON. A non-empty source_type or
     * source_id argument then overrides the parsed value; for example, a source_type name is
     * mapped through DataSourceType.fromName.
     */
    private ComponentMetaData updateScreenParams(Bundle bundle) {
        ComponentMetaData metaData = null;
        if (bundle != null) {
            this.sourceId = bundle.getString("source_id");
            this.sourceType = bundle.getString("source_type");
            this.screenName = bundle.getString("analytics_screen_name");
            this.screenType = bundle.getString("analytics_screen_type");
            this.isTargetedByHeader = bundle.getBoolean("targeted_header");
            this.metaDataJson = bundle.getString("metadata_json_key");
            metaData = SerializationUtils.fromJson(this.metaDataJson, ComponentMetaData.class);
        }
        if (!StringUtil.isEmpty(this.sourceType)) {
            metaData.setSourceType(ComponentMetaData.DataSourceType.fromName(this.sourceType));
        }

        if (!StringUtil.isEmpty(this.sourceId)) {
            metaData.setDataSourceId(this.sourceId);
        }

        // An empty analytics name leaves any earlier metaDataScreenName in place.
        if (StringUtil.isNotEmpty(metaData.getAnalyticsScreenName())) {
            this.metaDataScreenName = metaData.getAnalyticsScreenName();
        }

        return metaData;
    }

    /**
     * Replaces the component view's metadata with the loaded description before reloading it.
     */
    public void onGenericSetDataLoaded(ComponentMetaData pScreenMetaData) {
        mComponentView.setMetaData(pScreenMetaData);
        mComponentView.load();
    }

    /**
     * Re-reads the arguments so the screen fields are filled before reporting; the metadata
     * returned here is discarded.
     */
    public void sendAnalytics(Activity activity) {
        updateScreenParams(getArguments());
        sendAnalyticsScreenName(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics is sent only when the page becomes visible outside UI builder mode.
        if (isVisibleToUser && !AppData.isUIBuilder()) {
            sendAnalytics(getActivity());
        }
    }

    /**
     * In UI builder mode the category "Generic" is paired with the screen name. Otherwise the
     * metadata screen name wins. Failing that, an empty screenType defaults to "Generic Category"
     * when sourceType matches CATEGORY ignoring case, and to "Generic" otherwise. The default is
     * stored, so getScreenId returns it afterwards.
     */
    private void sendAnalyticsScreenName(final Activity activity) {
        if (AppData.isUIBuilder()) {
            AnalyticsAgentUtil.setScreenView(activity, "Generic", screenName);
        } else {
            if (StringUtil.isNotEmpty(metaDataScreenName)) {
                AnalyticsAgentUtil.setScreenView(activity, metaDataScreenName);
            } else {
                if (StringUtil.isEmpty(screenType)) {
                    if (ComponentMetaData.DataSourceType.CATEGORY.name().equalsIgnoreCase(sourceType)) {
                        screenType = "Generic Category";
                    } else {
                        screenType = "Generic";
                    }
                }
                AnalyticsAgentUtil.setScreenView(activity, screenType, screenName);
            }
        }
    }

    /**
     * Each component type maps to a layout and the id of the ComponentLayout inside it; LIST and
     * RECYCLER_VIEW share one layout. An unmatched type leaves containerId unchanged.
     */
    private View populateFragmentLayout(LayoutInflater inflater, ViewGroup container, ComponentMetaData pScreenMetaData) {

        View lRootLayout = null;
        switch (pScreenMetaData.getComponentType()) {
            case DYNAMIC_COMPONENT_LIST:
                lRootLayout = inflater.inflate(R.layout.dynamic_vertically_fragment_layout, container, false);
                containerId = R.id.components_list;
                break;
            case COMPOSITE_COMPONENT_LIST:
                lRootLayout = inflater.inflate(R.layout.composite_components_fragment_layout, container, false);
                containerId = R.id.components_list;
                break;
            case LIST:
            case RECYCLER_VIEW:
                lRootLayout = inflater.inflate(R.layout.list_component_fragment_layout, container, false);
                containerId = R.id.components_list;
                break;
            case GRID:
                lRootLayout = inflater.inflate(R.layout.grid_component_fragment_layout, container, false);
                containerId = R.id.components_list;
                break;
            case CAROUSEL:
                lRootLayout = inflater.inflate(R.layout.carousel_component_fragment_layout, container, false);
                containerId = R.id.carousel_layout;
                break;
            case TAB_SWIPE:
                lRootLayout = inflater.inflate(R.layout.tab_swipe_component_fragment_layout, container, false);
                containerId = R.id.components_tab_swipe;
                break;
            case DOUBLE_COLUMN:
                lRootLayout = inflater.inflate(R.layout.double_column_fragment_layout, container, false);
                containerId = R.id.double_column;
                break;
            default:
                break;
        }

        if (containerId != -1) {
            mComponentView = (ComponentLayout) lRootLayout.findViewById(containerId);
        }
        // Gives the component view a reference back to this fragment.
        mComponentView.setFragmentContainer(this);
        return lRootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // super runs only when the parent lock controller did not consume the result.
            if (!parentLockController.handleActivityResult(getActivity(), resultCode, data, requestCode)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
    }

    /**
     * Detaching and reattaching rebuilds the view, so onDestroyView and onCreateView run again and
     * create a new timer and metadata. When the fragment is not added or there is no connection,
     * the whole activity is recreated instead.
     */
    public void refreshFragment() {
        // support fragment aka android.support.v4.app.FragmentManager
        android.support.v4.app.FragmentManager fragmentManager;

        if (isAdded() && APConnectivity.isConnected(getContext())) {
            // The transaction must use the manager that owns this fragment: the activity's for a
            // top-level fragment, the parent's child manager for a nested one.
            if (getParentFragment() == null) {
                // the fragment is attached directly to the Activity.
                fragmentManager = getActivity().getSupportFragmentManager();
            } else {
                // the fragment is nested in another fragment.
                fragmentManager = getParentFragment().getChildFragmentManager();
            }
            fragmentManager.beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        } else {
            getActivity().recreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only children of a tab-swipe parent with a TabSwipeLayout take part. The banner of the
        // current tab loads now, for example component 2's screen id when index 2 is selected and
        // three components exist; with only two, this is skipped.
        if (getParentFragment() instanceof GenericSetBaseFragment) {
            GenericSetBaseFragment parent = (GenericSetBaseFragment) getParentFragment();
            if (parent == null || parent.metaData == null) return;
            if (parent.metaData.getComponentType() != ComponentMetaData.ComponentType.TAB_SWIPE ||
                !(parent.mComponentView instanceof TabSwipeLayout)) return;

            TabSwipeLayout tabSwipe = (TabSwipeLayout) parent.mComponentView;
            if (parent.metaData.getComponents().size() > tabSwipe.getSelectedIndex()) {
                initBannerForSelectedTab(parent.metaData.getComponents().get(tabSwipe.getSelectedIndex()).getScreenID());
            }

            if (listener == null && parent.metaData.getComponents() != null) {
                // The Kotlin callback must return a value, so the out-of-range branch returns the
                // boxed Log.w result in place of a Unit.
                listener = tabSwipe.onPageSelected(position -> {
                    return parent.metaData.getComponents().size() > position ?
                            initBannerForSelectedTab(parent.metaData.getComponents().get(position).getScreenID()) :
                            Integer.valueOf(Log.w(getClass().getSimpleName(), "Could not init banner for tab " + position));
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer calls back into timeout on this fragment.
        mAutoRefresh.start(this);

        String bannerID = AdCacheManager.getBannerId(this);
        if (bannerID == null && getActivity() instanceof CachedContext) {
            bannerID = AdCacheManager.getBannerId((CachedContext) getActivity());
        }

        // Top-level fragments and children of non-tab-swipe parents load the banner here;
        // tab-swipe children do it in onStart and on page changes. A null id makes initBanner hide
        // the banner.
        if (!(getParentFragment() instanceof GenericSetBaseFragment) || //Not a child fragment
                ((GenericSetBaseFragment) getParentFragment()).metaData.getComponentType() != ComponentMetaData.ComponentType.TAB_SWIPE) {
            initBanner(bannerID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Interstitial ids are looked up on the fragment first, then the activity, once the view
        // exists.
        String interstitialId = AdCacheManager.getInterstitialId(this);
        if (interstitialId == null && getActivity() instanceof CachedContext) {
            interstitialId = AdCacheManager.getInterstitialId((CachedContext) getActivity());
        }

        initInterstitial(interstitialId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the periodic timeout while the fragment is not visible.
        mAutoRefresh.stop();

        // The callback is removed only if it was registered and the parent is still a tab swipe
        // with a TabSwipeLayout view. Cleared, so that onStart registers it again.
        if (listener != null && getParentFragment() instanceof GenericSetBaseFragment) {
            GenericSetBaseFragment localParent = (GenericSetBaseFragment) getParentFragment();
            if (localParent == null || localParent.metaData == null) return;
            if (localParent.metaData.getComponentType() != ComponentMetaData.ComponentType.TAB_SWIPE ||
                    !(localParent.mComponentView instanceof TabSwipeLayout)) return;

            ((TabSwipeLayout) localParent.mComponentView).removeOnPageSelected(listener);
            listener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; the next onCreateView builds a new one.
        mAutoRefresh = null;
    }

    @Override
    public void timeout(boolean shouldRetry) {
        // A retry rebuilds the fragment. Otherwise the bubble shows only when enabled in the
        // metadata, the fragment is added, and the bubble was created.
        if (shouldRetry) {
            refreshFragment();
        } else if (shouldShowRefreshBubble()) {
            showRefreshBubble();
        }
    }

    private void showRefreshBubble() {
        bubbleViewContainer.show();
    }

    private void createRefreshBubble(ComponentMetaData componentMetaData) {
        // The bubble starts hidden, and clicking it rebuilds the fragment.
        bubbleViewContainer = new RefreshBubble(getActivity(), mComponentView, componentMetaData);
        bubbleViewContainer.setBubbleClickListener((view) -> refreshFragment());
        bubbleViewContainer.hide();
    }

    private boolean shouldShowRefreshBubble() {
        return showRefreshbubble && isAdded() && bubbleViewContainer != null;
    }

    @Override
    public void onBrokerEventOccurred(Integer messageBrodearType, Object data) {
        // Message 268435486 reloads the component view, but only once a view exists.
        if (messageBrodearType == 268435486
                && mComponentView != null) {
            mComponentView.load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        APMessageBroker.getInstance().removeListener(268435486, this);

    }

    private void hideBanner() {
        ViewGroup container = getBannerContainer();

        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        ViewGroup container = getBannerContainer();

        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The banner slot is R.id.banner in the activity's layout; this returns null when detached or
     * when the layout lacks it.
     */
    private ViewGroup getBannerContainer() {
        return getActivity() == null ? null : (ViewGroup) getActivity().findViewById(R.id.banner);
    }

    @Override
    public void adLoaded(AdViewPresenter presenter, View adView) {
        // An interstitial is shown as soon as it loads and marked displayed. A banner is tagged
        // with its unit id for automation, replaces the container's contents and is made visible.
        if (presenter.getConfig().getAdType() == AdType.INTERSTITIAL) {
            presenter.showInterstitial();
            interstitialInitializedOrDisplayed();
        } else {
            AutomationManager.getInstance().setAccessibilityIdentifier(adView,
                presenter.getConfig().getAdUnitId());

            ViewGroup container = getBannerContainer();

            if (container != null) {
                container.removeAllViews();
                container.addView(adView);
                showBanner();
            }
        }
    }

    @Override
    public void adLoadFailed(AdViewPresenter presenter, Exception exception) {
    }

    @Override
    public void stateChanged(AdViewPresenter presenter, AdViewState newState) {
        // The priority for the state log comes from the fragment first, then the activity; it
        // stays null for ad types other than SCREEN_BANNER and INTERSTITIAL.
        String priority = null;
        if (presenter.getConfig().getAdType() == AdType.SCREEN_BANNER) {
            priority = AdCacheManager.getBannerPriority(this);
            if (priority == null && getActivity() instanceof CachedContext) {
                priority = AdCacheManager.getBannerPriority((CachedContext) getActivity());
            }
        }

        if (presenter.getConfig().getAdType() == AdType.INTERSTITIAL) {
            priority = AdCacheManager.getInterstitialPriority(this);
            if (priority == null && getActivity() instanceof CachedContext) {
                priority = AdCacheManager.getInterstitialPriority((CachedContext) getActivity());
            }
        }

        AdAnalyticsUtilCommon.logStateChanged(presenter, newState, priority);
    }

    /**
     * Loads a banner only when this fragment's screen id equals the selected tab's id. Otherwise
     * the id stays null and initBanner hides the banner. Returns null to act as Kotlin's Unit.
     */
    private Unit initBannerForSelectedTab(String screenID) {
        String bannerID = null;
        if (getScreenId().equals(screenID)) {
            bannerID = AdCacheManager.getBannerId(screenID);
            if (bannerID == null && getActivity() instanceof CachedContext) {
                bannerID = AdCacheManager.getBannerId((CachedContext) getActivity());
            }
        }
        initBanner(bannerID);

        return null;
    }

    /**
     * An empty id or a missing advertisement plugin hides the banner. A present plugin with no
     * context only logs, leaving the banner as it was.
     */
    protected void initBanner(String adUnitID) {
        if (StringUtil.isNotEmpty(adUnitID)) {
            Plugin.Type type = Plugin.Type.ADVERTISEMENT;
            PluginManager.InitiatedPlugin plugin =
                    PluginManager.getInstance().getInitiatedPlugin(type);

            if (plugin != null) {
                AdPlugin adPlugin = (AdPlugin) plugin.getInstance();
                if (getContext() != null) {
                    adPlugin.createAd(getContext(), this)
                    .loadAd(new AdConfig(adUnitID, AdType.SCREEN_BANNER, "BANNER"));
                } else {
                    Log.e(TAG, "Context is null");
                }

                return;
            }
        }

        hideBanner();
    }

    public void initInterstitial(String interstitialId) {
        if (StringUtil.isNotEmpty(interstitialId)) {
            // The interstitial is marked displayed before it is requested, and adLoaded marks it
            // again when it arrives; an empty id does nothing.
            interstitialInitializedOrDisplayed();

            Plugin.Type type = Plugin.Type.ADVERTISEMENT;
            PluginManager.InitiatedPlugin plugin =
                    PluginManager.getInstance().getInitiatedPlugin(type);

            if (plugin != null) {
                AdPlugin adPlugin = (AdPlugin) plugin.getInstance();
                if (getContext() != null) {
                    adPlugin.createAd(getContext(), this)
                     .loadAd(new AdConfig(interstitialId, AdType.INTERSTITIAL, "FULL_SCREEN"));
                } else {
                    Log.e(TAG, "Context is null");
                }
            }
        }
    }

    public void interstitialInitializedOrDisplayed() {
        // Marks the interstitial on the fragment and, when possible, on the activity, so both
        // records agree.
        AdCacheManager.interstitialDisplayed(this);
        if (getActivity() instanceof CachedContext) {
            AdCacheManager.interstitialDisplayed((CachedContext) getActivity());
        }
    }

    @Override
    public String getScreenId() {
        // A non-null screenType always wins. Otherwise the metadata's analytics screen type is
        // used, and failing that, the class name.
        if (screenType != null) {
            return screenType;
        }

        if (metaData.getAnalyticsScreenType() != null) {
            return metaData.getAnalyticsScreenType();
        }

        return getClass().getSimpleName();
    }

    private void setupAccessibilityIdentifiers(View view) {
        // Uses the "ui_builder_screen_id" argument when present, otherwise a fixed default
        // identifier.
        final String ui_builder_screen_id = getArguments() != null &&
                getArguments().getString("ui_builder_screen_id") != null ? getArguments().getString("ui_builder_screen_id") :
                "default_screen_accessibility_identifier";
        AutomationManager.getInstance().setAccessibilityIdentifier(view, ui_builder_screen_id);
    }

    /**
     * Returns -1 until populateFragmentLayout has matched a component type.
     */
    public int getContainerId() {
        return containerId;
    }
}
