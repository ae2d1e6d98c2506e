/*
 * Shows a tab strip that lets the user pick one section from a list of image holders and reports
 * the choice. init copies and, for RTL, reverses the holders, inflates the style's cell layout or
 * a default one, and binds the tab layout. onHoldersDataLoaded then builds one tab per holder,
 * preselects the starting position and starts listening. On selection, the holder's model is
 * mapped to a data source id and type, which are passed to the ISectionPicker listener.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APCollection;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class SectionPickerComponent extends StandAloneComponentLayout {
    CustomTabLayout tabLayout;
    int position;
    ISectionPicker sectionPickerListener;

    public SectionPickerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionPickerComponent(Context context) {
        super(context);
    }

    public void init(ComponentMetaData componentMetaData, ArrayList<ImageLoader.ImageHolder> holders, int position) {
        setMetaData(componentMetaData);
        this.holders = null;
        // The holders are copied, so the RTL reversal does not reorder the caller's list; position
        // is an index into this possibly reversed copy.
        this.holders = new ArrayList<>(holders);

        if (getMetaData().isRTL()) {
            Collections.reverse(this.holders);
        }

        // A value of zero means no layout was resolved, whether from a missing style, a missing
        // cell layout name or an unknown name, so the default section picker layout is used.
        int expectedLayoutResource = 0;
        ComponentStyle componentStyle = componentMetaData.getComponentStyle();
        if (componentStyle != null) {
            String componentLayoutName = componentStyle.getCellLayoutName();
            if (componentLayoutName != null) {
                expectedLayoutResource = OSUtil.getLayoutResourceIdentifier(componentLayoutName);
            }
        }

        if (expectedLayoutResource == 0) {
            expectedLayoutResource = R.layout.component_section_picker;
        }

        inflate(getContext(), expectedLayoutResource, this);
        this.position = position;

        init();
    }

    private void init() {
        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    protected void onHoldersDataLoaded() {
        // updateTabMode runs after each tab is added, so the mode tracks the growing tab count.
        // The tab at position is selected; a position outside the list selects none.
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                ImageLoader.ImageHolder holder = holders.get(i);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setTag(holder);
                tab.setText(getDisplayName(holder));
                tabLayout.addTab(tab);
                tabLayout.updateTabMode();

                if (i == position) {
                    tab.select();
                }
            }
        }

        // scroll the tab strip to the selected tab
        if (tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE) {

            // The scroll is posted rather than called directly, so it runs on a later UI-thread
            // turn, after the new tabs have had a chance to lay out.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(position, 0f, true);
                }
            });
        }
        
        // The listener is added after the tabs are built, so the initial select does not notify
        // sectionPickerListener. That listener must be set before the user picks a tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) tab.getTag();
                Serializable model = holder.getSerializable("model_key");
                String dataSourceId = "";
                ComponentMetaData.DataSourceType type = null;

                // Atom categories use their link URL as an ATOM_FEED source. Other categories,
                // collections and channels use the holder's image id, and atom entries read the
                // atom content src key extension. Any other model yields an empty id and a null
                // type.
                if (model instanceof APCategory) {
                    APCategory category = (APCategory) model;

                    if (category.isAtomCategory()) {
                        dataSourceId = category.getLink_url();
                        type = ComponentMetaData.DataSourceType.ATOM_FEED;
                    } else {
                        dataSourceId = holder.getImageId();
                        type = ComponentMetaData.DataSourceType.CATEGORY;
                    }
                } else if (model instanceof APCollection) {
                    dataSourceId = holder.getImageId();
                    type = ComponentMetaData.DataSourceType.COLLECTION;
                } else if (model instanceof APAtomEntry) {
                    type = ComponentMetaData.DataSourceType.ATOM_FEED;
                    dataSourceId = holder.getExtension("atom content src key");
                } else if (model instanceof APChannel) {
                    dataSourceId = holder.getImageId();
                    type = ComponentMetaData.DataSourceType.CHANNEL;
                }

                // The index is recomputed from the tab's tag, so it follows the order of this
                // view's holder list, including any RTL reversal.
                int position = holders.indexOf(holder);
                sectionPickerListener.onSelectionChanged(position, dataSourceId, type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public interface ISectionPicker {
        void onSelectionChanged(int position, String dsId, ComponentMetaData.DataSourceType type);
    }

    public void setSelectionChangedListener(ISectionPicker listener) {
        this.sectionPickerListener = listener;
    }

    private String getDisplayName(ImageLoader.ImageHolder holder) {
        // A non-empty cell promotion extension is shown instead of the holder's title.
        String header = holder.getExtension("cell promotion");
        return StringUtil.isEmpty(header) ? holder.getTitle() : header;
    }

    /**
     * Left empty because the tabs are built only in onHoldersDataLoaded.
     */
    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders) { }
}
