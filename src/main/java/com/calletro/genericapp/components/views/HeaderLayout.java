/*
 * Builds the header row shown above a component from the component's metadata and a header image
 * holder, then wires up navigation and the play-all buttons. Callers must call setData and then
 * init before populateHeader, since populateHeader reads the header metadata, the holder and the
 * inflated view those calls set. Depending on the metadata and on whether the app uses the UI
 * builder, a click opens one of these in priority order: the holder's action URL, a generic screen
 * in a new activity or an inner fragment, or a header activity.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.GenericSetActivity.GenericSetActivityOptions;
import com.calletro.genericapp.activities.HeaderGenericActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.analytics.CellClickAnalyticsUtil;
import com.calletro.genericapp.components.model.ComponentHeaderMetaData;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil.DataSourceHolder;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.views.PlayAllView;
import com.calletro.zapproot.datatype.NavigationMenuItem;

public class HeaderLayout extends RelativeLayout {
    private static final String TAG = "HeaderLayout";
    private ImageLoader.ImageHolder headerHolder;
    private ComponentMetaData componentMetaData;
    private ComponentHeaderMetaData headerMetadata;
    private View headerView;
    private PlayAllView playAll;
    private PlayAllView playAllShuffle;
    private CellClickAnalyticsUtil clickAnalytics = new CellClickAnalyticsUtil();

    public HeaderLayout(Context context) {
        super(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ComponentMetaData componentMetaData, ImageLoader.ImageHolder headerHolder) {
        this.componentMetaData = componentMetaData;
        this.headerHolder = headerHolder;
        // headerMetadata is cached here from the component metadata's header, so this must run
        // before populateHeader.
        headerMetadata = this.componentMetaData.getHeader();
    }

    public void init(String headerLayoutName) {
        int headerLayoutId = OSUtil.getLayoutResourceIdentifier(headerLayoutName);
        // Inflating with attachToRoot true returns this layout, so headerView refers to the
        // HeaderLayout itself and the inflated root becomes its first child.
        headerView = LayoutInflater.from(getContext()).inflate(headerLayoutId, this, true);
    }

    public void populateHeader() {
        // Only side padding is applied, converted from dp in the header metadata; top and bottom
        // padding are zeroed.
        setPadding(OSUtil.convertDPToPixels(headerMetadata.getSidePadding()), 0, OSUtil.convertDPToPixels(headerMetadata.getSidePadding()), 0);
        // Outside UI-builder mode, the background color is a color resource name, applied to the
        // first child, which is the inflated header root.
        if (!GenericAppConfigurationUtil.isUIBuilder()) {
            ((ViewGroup) headerView).getChildAt(0).setBackgroundColor(getContext().getResources().getColor(OSUtil.getColorResourceIdentifier(componentMetaData.getHeader().getBackgroundColor())));
        }
        // The metadata title wins, and the holder's title is used only when the metadata title is
        // empty. When shouldShowTitle is false, the text view is cleared rather than hidden.
        String title = StringUtil.isEmpty(headerMetadata.getTitle()) ? headerHolder.getTitle() : headerMetadata.getTitle();
        TextView primaryText = headerView.findViewById(R.id.header_primary_text);

        if (primaryText != null) {
            primaryText.setText(headerMetadata.shouldShowTitle() ? title : null);
        }

        // The action image and header image are looked up on this layout, and each step is skipped
        // when the chosen header layout lacks that view.
        ImageView actionImage = findViewById(R.id.tap_indication_image);
        if (actionImage != null) {
            if (headerMetadata.shouldShowActionImage()) {
                actionImage.setVisibility(VISIBLE);
            } else {
                actionImage.setVisibility(GONE);
            }
        }

        ImageView headerImage = findViewById(OSUtil.getResourceId("header_image"));
        if (headerImage != null) {
            ComponentsUtil.loadScaledImage(getContext(), headerImage, headerHolder);
        }

        setClickListener();
        setColorableViews();
    }

    private void setColorableViews() {
        // Every view tagged CMS_color_1 is tinted with the color string stored in the holder's
        // generic cms color extension.
        GenericAppUIUtil.setViewColor(GenericAppUIUtil.getViewsByTag(headerView, "CMS_color_1"),
                ColorUtil.getColorFromString(headerHolder.getExtension("generic cms color")));
    }

    private void setClickListener() {
        // A clickable header first reports the click. It then tries, in order: the holder's
        // header_action_url, handled as an internal URL scheme; a generic screen built from the
        // component metadata; UI-builder navigation to the header's target screen, in an inner
        // fragment when configured and otherwise in a new activity; and finally the header
        // activity for the data source.
        if (headerMetadata.isClickable()) {
            headerView.setOnClickListener(v -> {
                clickAnalytics.reportHeaderClicked(componentMetaData);
                String actionUrl = headerHolder.getExtension("header_action_url");
                if (actionUrl != null) {
                    UrlSchemeUtil.handleInternalUrlScheme(getContext(), actionUrl);
                } else if (headerMetadata.isGenericScreen()) {
                    loadGenericScreenFromMetaData();
                } else if (GenericAppConfigurationUtil.isUIBuilder()) {
                    if (NavigationUtils.shouldOpenContentInInnerFragment()) {
                        loadGenericScreenFromHeaderMetaDataInFragment();
                    } else {
                        loadGenericScreenFromHeaderMetaData();
                    }
                } else {
                    HeaderGenericActivity.launchHeaderActivity(getContext(),
                            componentMetaData.getDataSourceId(),
                            componentMetaData.getSourceType());
                }
            });
        } else if (GenericAppConfigurationUtil.isUIBuilder() && StringUtil.isNotEmpty(componentMetaData.getHeader().getTargetScreen())) {
            // A non-clickable UI-builder header still navigates when a target screen is set. In
            // every other case any earlier listener is cleared.
            headerView.setOnClickListener(v -> loadGenericScreenFromHeaderMetaData());
        } else {
            headerView.setOnClickListener(null);
        }
        // The play-all buttons are looked up on each call and may be absent from the layout;
        // handlePlayAll skips the missing ones.
        playAll = headerView.findViewById(OSUtil.getResourceId("play_all_button"));
        playAllShuffle = headerView.findViewById(OSUtil.getResourceId("shuffle_button"));
        handlePlayAll();
    }

    private void handlePlayAll() {
        // ATOM_FEED gives the data source id as the key, with isDS true. PRELOADED_DATA gives the
        // fixed key favorites. Any other source type leaves an empty key and isDS false.
        String key = "";
        boolean isDS = false;
        switch (componentMetaData.getSourceType()) {
            case ATOM_FEED:
                isDS = true;
                key = componentMetaData.getDataSourceId();
                break;
            case PRELOADED_DATA:
                key = "favorites";
                break;

        }
        if (playAll != null) {
            playAll.setKey(key);
            playAll.setIsDS(isDS);
        }
        if (playAllShuffle != null) {
            playAllShuffle.setKey(key);
            playAllShuffle.setIsDS(isDS);
        }
    }

    private void loadGenericScreenFromMetaData() {
        // Uses the header holder's title for both the data source and the screen title, and the
        // component's own screen id as the target.
        DataSourceHolder dataSourceHolder = new DataSourceHolder(componentMetaData.getSourceType().name(),
                componentMetaData.getDataSourceId(),
                componentMetaData.getDataSourceUiTag(),
                headerHolder.getTitle());
        GenericSetActivityOptions options = new GenericSetActivityOptions(headerHolder.getTitle(), "Generic", null);
        GenericSetActivity.launchGenericSetActivityWithScreenId(getContext(), dataSourceHolder, options, componentMetaData.getScreenID());
    }

    private void loadGenericScreenFromHeaderMetaData() {
        DataSourceHolder dataSourceHolder = createDataSourceHolderFromMetaData();
        // Unlike loadGenericScreenFromMetaData, this takes the component's title, passes the
        // source type name in the options and targets the header's target screen.
        GenericSetActivityOptions options = new GenericSetActivityOptions(componentMetaData.getTitle(), "Generic", componentMetaData.getSourceType().name());
        GenericSetActivity.launchGenericSetActivityWithScreenId(getContext(), dataSourceHolder, options, componentMetaData.getHeader().getTargetScreen());
    }

    private void loadGenericScreenFromHeaderMetaDataInFragment() {
        DataSourceHolder dataSourceHolder = createDataSourceHolderFromMetaData();
        Fragment fragment = GenericFragmentUtil.getGenericSetFragmentFromZappAPI(getContext(), "", dataSourceHolder,
                componentMetaData.getHeader().getTargetScreen(), null);
        openContentInFragment(fragment);
    }

    private DataSourceHolder createDataSourceHolderFromMetaData() {
        DataSourceHolder dataSourceHolder = new DataSourceHolder(componentMetaData.getSourceType().name(),
                componentMetaData.getDataSourceId(),
                componentMetaData.getDataSourceUiTag(),
                componentMetaData.getTitle());
        // Marks the data source as opened from a header; both UI-builder navigation paths share
        // this holder.
        dataSourceHolder.setTargetedByHeader(true);
        return dataSourceHolder;
    }

    private void openContentInFragment(Fragment fragment) {
        // Does nothing unless the view is hosted in a GenericBaseFragmentActivity. Inside a
        // GenericSetActivity the fragment goes into generic_set_fragment_frame; elsewhere a
        // container id of 0 is passed to the content configurator.
        if (getContext() instanceof GenericBaseFragmentActivity) {
            int containerId = getContext() instanceof GenericSetActivity ? OSUtil.getResourceId("generic_set_fragment_frame") : 0;
            GenericBaseFragmentActivity activity = (GenericBaseFragmentActivity) getContext();
            activity.getContentConfigurator().addFragment(fragment, containerId, true, true, NavigationMenuItem.Type.GENERIC_SET);
        }
    }
}
