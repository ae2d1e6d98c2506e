/*
 * Hosts an inline banner ad inside a screen's component list. load asks the initiated
 * advertisement plugin to create an ad bound to this view and to load it with a config mapped from
 * the component's metadata; the plugin then calls back through the AdView methods. Visibility
 * follows those callbacks: the view is gone with no plugin, no data source id or a failed load,
 * and visible once an ad view arrives. State changes go only to ad analytics.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calletro.analytics.AdAnalyticsUtilCommon;
import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugins.advertisement.AdPlugin;
import com.calletro.plugins.advertisement.model.AdConfigMapper;
import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdType;
import com.calletro.plugins.advertisement.view.AdView;
import com.calletro.plugins.advertisement.view.AdViewState;

/**
 * An inline banner among a screen's components: the ad of the unit its data source names, from
 * the app's advertisement plugin; hidden without a plugin or an ad.
 */
public class BannerComponent extends ComponentLayout implements AdView {

    ComponentRepository componentRepository;

    public BannerComponent(Context context) {
        super(context);
    }

    public BannerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load() {
        loadAd();
    }

    public void loadAd() {
        PluginManager.InitiatedPlugin plugin = PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.ADVERTISEMENT);
        // Both checks come before the cast to AdPlugin. The data source id names the ad unit, so
        // without it nothing is requested and the slot collapses.
        if (plugin == null || getMetaData().getDataSourceId() == null) {
            setVisibility(GONE);
            return;
        }
        ((AdPlugin) plugin.getInstance()).createAd(getContext(), this)
                .loadAd(AdConfigMapper.INSTANCE.map(AdType.INLINE_BANNER, getMetaData()));
    }

    @Override
    public void adLoaded(AdViewPresenter presenter, View adView) {
        // Clears any earlier ad so a reload does not stack banners; a null ad view still makes the
        // component visible, though empty.
        removeAllViews();
        if (adView != null) {
            addView(adView);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void adLoadFailed(AdViewPresenter presenter, Exception error) {
        setVisibility(GONE);
    }

    @Override
    public void stateChanged(AdViewPresenter presenter, AdViewState state) {
        AdAnalyticsUtilCommon.logStateChanged(presenter, state, null);
    }
}
