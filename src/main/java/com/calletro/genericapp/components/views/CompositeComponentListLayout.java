/*
 * Builds a vertical stack of child components from the screen's metadata, picking a view class for
 * each component type and handing each child its metadata and the fragment container. Section
 * pickers and React Native children load their items first, so callbacks may finish in any order.
 * Each child is therefore tagged with its list index and inserted before the first child with a
 * larger tag, which keeps the stack in metadata order. A section picker's selection rewrites the
 * data source of the child right after it and reloads that child, so the picker depends on this
 * order.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.mappers.PluginIdMapper;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;
import com.calletro.util.ui.APUIUtils;

import java.util.List;

/**
 * A screen of several components, one under the other in its layout's components_container. A
 * section picker and a React Native component (of the single bundle or of the plugin's own)
 * show the items of their source once loaded; choosing a section shows its source in the
 * component after the picker.
 */
public class CompositeComponentListLayout extends ComponentLayout {

    ComponentRepository componentRepository;

    public CompositeComponentListLayout(Context context) {
        super(context);
    }

    public CompositeComponentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load() {
        load(getMetaData().getComponents());
    }

    public void load(List<ComponentMetaData> components) {
        LinearLayout container = findViewById(R.id.components_container);
        // Clears earlier children so that calling load again rebuilds the stack instead of
        // appending to it.
        container.removeAllViews();
        for (int i = 0; i < components.size(); i++) {
            ComponentMetaData metaData = components.get(i);
            ComponentLayout component = createComponent(metaData.getComponentType());
            // Types with no view class and no plugin id are skipped; their index is still used up,
            // so tags can have gaps, which add copes with because it compares tags rather than
            // counting them.
            if (component == null) {
                continue;
            }
            // The tag is the child's position in the metadata list, and it is what add sorts by.
            component.setTag(i);
            component.setFragmentContainer(getFragmentContainer());
            if (component instanceof SectionPickerComponent) {
                SectionPickerComponent picker = (SectionPickerComponent) component;
                // The picker is added at once, before its items load, so indexOfChild can find it
                // when a selection arrives.
                add(container, picker);
                picker.setSelectionChangedListener((position, dsId, type) -> {
                    // The target is whichever child sits right after the picker at the moment of
                    // selection; when the picker is last, nothing happens.
                    int next = container.indexOfChild(picker) + 1;
                    if (next < container.getChildCount()) {
                        ComponentLayout section = (ComponentLayout) container.getChildAt(next);
                        // Changes that child's own metadata object, so the new source also applies
                        // to its later loads and reloads.
                        section.getMetaData().setDataSourceId(dsId);
                        section.getMetaData().setSourceType(type);
                        section.load();
                    }
                });
                // The picker is initialised with its items at position 0 and then shown; its own
                // load is not called in this branch.
                StandAloneComponentLayout.loadHolders(picker, metaData, (data, holders) -> {
                    picker.init(metaData, holders, 0);
                    picker.onHoldersDataLoaded();
                });
            } else if ((component instanceof ReactNativeComponent || component instanceof LegacyReactNativeComponent) && metaData.getSourceType() != null) {
                // A React Native component is initialised with its items before it is shown.
                StandAloneComponentLayout.loadHolders(component, metaData, (data, holders) -> {
                    if (component instanceof ReactNativeComponent) {
                        ((ReactNativeComponent) component).setHolders(holders);
                    } else {
                        ((LegacyReactNativeComponent) component).setHolders(holders);
                    }
                    // Holders are set before init, and the view is added only once they have
                    // loaded, so a React Native component never appears without its items; a
                    // failed load goes to failed and the component is never added.
                    component.init(metaData);
                    add(container, component);
                    component.load();
                });
            } else {
                // Other components are added first and then initialised and loaded, so they load
                // already in place.
                add(container, component);
                component.init(metaData);
                component.load();
            }
        }
    }

    /** Adds the component in its place among the components added so far. */
    private static void add(LinearLayout container, ComponentLayout component) {
        int index = 0;
        // Insertion keeps the tags ascending; example: with tags 0 and 3 present, a late child
        // tagged 2 goes to index 1. Every child here is tagged by load, so the Integer casts hold.
        while (index < container.getChildCount() && (Integer) container.getChildAt(index).getTag() < (Integer) component.getTag()) {
            index++;
        }
        // Full width, with height from content, so CarouselComponent receives a height that is not
        // exact and sizes itself from its pages.
        container.addView(component, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private ComponentLayout createComponent(ComponentMetaData.ComponentType type) {
        // Every list-like type shares RecyclerListLayout, which tells them apart by type and by
        // the style's column count; composite and dynamic lists nest another instance of this
        // class.
        switch (type) {
            case LIST:
            case RECYCLER_VIEW:
            case GRID:
            case DOUBLE_COLUMN:
                return new RecyclerListLayout(getContext());
            case CAROUSEL:
                return new CarouselComponent(getContext());
            case COMPOSITE_COMPONENT_LIST:
            case DYNAMIC_COMPONENT_LIST:
                return new CompositeComponentListLayout(getContext());
            case SECTION_PICKER:
                return new SectionPickerComponent(getContext());
            case TAB_SWIPE:
                return new TabSwipeLayout(getContext());
            case BANNER:
                return new BannerComponent(getContext());
            default:
                // The remaining types are React Native plugins; a type with no plugin id gives
                // null, and load skips it.
                if (PluginIdMapper.INSTANCE.map(type) == null) {
                    return null;
                }
                // The app-wide single-bundle setting chooses between the two React Native
                // component classes.
                return APUIUtils.isSingleBundleReactNative() ? new ReactNativeComponent(getContext()) : new LegacyReactNativeComponent(getContext());
        }
    }
}
