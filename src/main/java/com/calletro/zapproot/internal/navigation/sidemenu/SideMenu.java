/*
 * Renders the side menu by rebuilding every row in showItems whenever the selection or the set of
 * expanded parents changes. Clicks go through onItemClicked, which toggles a parent, asks for its
 * children, or selects the item. Selecting sets selectedNavigationMenuItem, redraws, then tells
 * the listener. Rows exist only after configureContent has found the items container, so a
 * selection made earlier only sets state and notifies the listener. Colours come from
 * SideMenuListStyle and icon URLs from the listener's view holders.
 */
package com.calletro.zapproot.internal.navigation.sidemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ReactiveImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.R;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.list.SideMenuListStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's list of navigation items, with an optional search field. SIMPLE lists the top
 * level; TWO_LEVEL also shows a parent's children under it: tapping a parent opens or closes
 * them, loading them through the listener the first time, and a parent whose children turn out
 * empty is chosen itself. Header items are section titles and can't be chosen.
 */
public class SideMenu extends NavigationProvider {

    public static class Settings {
        public String uiTag;
        public boolean enableSearch;
        public boolean showIcons;
        public boolean rtl;
        /**
         * Defaults to SIMPLE, so settings built without a flavor show a single level.
         */
        public Flavor flavor = Flavor.SIMPLE;
    }

    public enum Flavor {
        SIMPLE, TWO_LEVEL;

        /**
         * The flavor named by the text in any case; SIMPLE for null or anything else.
         */
        public static Flavor tryParse(String value) {
            for (Flavor flavor : values()) {
                // "two_level" or "Two_Level" gives TWO_LEVEL, while "two-level" gives SIMPLE.
                if (flavor.name().equalsIgnoreCase(value)) {
                    return flavor;
                }
            }
            return SIMPLE;
        }
    }

    public interface Listener extends NavigationProvider.Listener {
        void onSearchFocus(SideMenu sideMenu);
    }

    private final Settings settings;
    private final Listener listener;
    /** The parents whose children are shown. */
    private final List<NavigationMenuItem> expandedItems = new ArrayList<>();
    /**
     * Null until configureContent runs, and showItems does nothing while it is null.
     */
    private ViewGroup itemsContainer;

    public SideMenu(Settings settings, List<NavigationMenuItem> navigationMenuItems, Listener listener) {
        this.settings = settings;
        this.navigationMenuItems = navigationMenuItems;
        this.listener = listener;
    }

    /**
     * Expanded, the two-level list starts with every parent whose children are known open.
     */
    @Override
    public View configureContent(ViewStub stub, boolean displayExpanded) {
        // A ViewStub inflates only once, so each call needs a fresh stub with the layout set
        // before inflate.
        stub.setLayoutResource(R.layout.side_menu_layout);
        View view = stub.inflate();
        view.setLayoutDirection(settings.rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        view.setBackgroundColor(SideMenuListStyle.INSTANCE.backgroundColor());

        View search = view.findViewById(R.id.side_menu_search);
        search.setVisibility(settings.enableSearch ? View.VISIBLE : View.GONE);
        search.setOnFocusChangeListener((field, hasFocus) -> {
            // Only gaining focus is reported, and losing focus is ignored.
            if (hasFocus) {
                listener.onSearchFocus(this);
            }
        });

        itemsContainer = view.findViewById(R.id.side_menu_items);
        // Only parents whose children are already loaded and non-empty start open. Unloaded
        // parents stay closed, and no load starts here.
        if (displayExpanded && settings.flavor == Flavor.TWO_LEVEL && navigationMenuItems != null) {
            for (NavigationMenuItem item : navigationMenuItems) {
                if (item.children != null && !item.children.isEmpty()) {
                    expandedItems.add(item);
                }
            }
        }
        showItems();
        return view;
    }

    public void selectItemAtPosition(int position) {
        // Out-of-range positions and a null list are ignored. For example, selectFirstItem on an
        // empty list selects nothing and the listener is not called.
        if (navigationMenuItems != null && position >= 0 && position < navigationMenuItems.size()) {
            select(navigationMenuItems.get(position));
        }
    }

    public void selectFirstItem() {
        selectItemAtPosition(0);
    }

    @Override
    public void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
        select(navigationMenuItem);
    }

    @Override
    public void onNavigationMenuChildrenLoaded(NavigationMenuItem parentItem, List<NavigationMenuItem> children) {
        // A category with no children acts like a leaf: it is chosen instead of opening an empty
        // section.
        if (children == null || children.isEmpty()) {
            select(parentItem);
        } else {
            // The parent opens only once its children arrive, so nothing changes on screen while
            // the load runs.
            expandedItems.add(parentItem);
            showItems();
        }
    }

    private void select(NavigationMenuItem item) {
        // The selection is set before the redraw, so the new row is highlighted, and before the
        // listener call, so the listener already sees it as selected.
        selectedNavigationMenuItem = item;
        showItems();
        listener.onNavigationMenuItemSelected(this, item);
    }

    private void onItemClicked(NavigationMenuItem item, boolean isTopLevel) {
        // Child rows pass isTopLevel false and are always selected, so the menu never goes deeper
        // than two levels.
        if (settings.flavor == Flavor.TWO_LEVEL && isTopLevel && isParent(item)) {
            if (expandedItems.contains(item)) {
                expandedItems.remove(item);
                showItems();
            } else if (item.children == null) {
                listener.loadChildNavigationMenuItems(this, item);
            } else {
                expandedItems.add(item);
                showItems();
            }
        } else {
            select(item);
        }
    }

    /**
     * Children not loaded yet may exist for category items only.
     */
    private boolean isParent(NavigationMenuItem item) {
        // An unloaded category counts as a parent, and an unloaded non-category does not. A loaded
        // item is a parent only if it has at least one child.
        return item.children == null ? item.isAPCategory() : !item.children.isEmpty();
    }

    private void showItems() {
        if (itemsContainer == null) {
            return;
        }
        // Every redraw inflates all rows again and starts their icon loads again.
        itemsContainer.removeAllViews();
        if (navigationMenuItems == null) {
            return;
        }
        for (NavigationMenuItem item : navigationMenuItems) {
            addRow(item, true);
            // In SIMPLE, even an expanded parent shows no children.
            if (settings.flavor == Flavor.TWO_LEVEL && expandedItems.contains(item) && item.children != null) {
                for (NavigationMenuItem child : item.children) {
                    addRow(child, false);
                }
            }
        }
    }

    private void addRow(NavigationMenuItem item, boolean isTopLevel) {
        View row = LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.side_menu_item, itemsContainer, false);
        TextView title = row.findViewById(R.id.side_menu_item_title);
        title.setText(item.getName());
        title.setTextColor(SideMenuListStyle.INSTANCE.textColor());
        if (!isTopLevel) {
            // Child rows get three times the start padding, so 16 becomes 48. The padding is
            // relative, so the indent follows the RTL setting.
            row.setPaddingRelative(row.getPaddingStart() * 3, row.getPaddingTop(), row.getPaddingEnd(), row.getPaddingBottom());
        }
        // Compared by identity, so only the very object passed to select is highlighted.
        if (item == selectedNavigationMenuItem) {
            row.setBackgroundColor(SideMenuListStyle.INSTANCE.selectedBackgroundColor());
        }
        // Header rows get no click listener, so they can never be selected or expanded.
        if (item.type != NavigationMenuItem.Type.HEADER) {
            row.setOnClickListener(view -> onItemClicked(item, isTopLevel));
        }
        ImageView icon = row.findViewById(R.id.side_menu_item_icon);
        String iconUrl = getIconUrl(item);
        if (settings.showIcons && StringUtil.isNotEmpty(iconUrl)) {
            // Each row starts its own image load, and a failed load hides the icon.
            new ReactiveImageLoader().getDrawable(iconUrl, icon.getContext())
                    .subscribe(icon::setImageDrawable, error -> icon.setVisibility(View.GONE));
        } else {
            icon.setVisibility(View.GONE);
        }
        itemsContainer.addView(row);
    }

    private String getIconUrl(NavigationMenuItem item) {
        NavigationMenuViewHolder holder = listener.getNavigationMenuViewHolder(this, item);
        // A holder's default image wins over the item's own iconUrl. With no holder, or no default
        // image, the item's URL is used.
        return holder != null && holder.defaultImageHolder != null ? holder.defaultImageHolder.getUrl() : item.iconUrl;
    }
}
