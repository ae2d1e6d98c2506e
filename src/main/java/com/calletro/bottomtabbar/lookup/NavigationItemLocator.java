/*
 * Turns a string into a navigation item. A number is read as a position, mirrored when AppData
 * reports RTL; any other string is matched by name, ignoring case. findItem returns null when the
 * resolved index is outside the list or the list is null.
 */
package com.calletro.bottomtabbar.lookup;

import com.calletro.util.AppData;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.List;

public class NavigationItemLocator {

    private List<NavigationMenuItem> navigationItems;

    public NavigationItemLocator(List<NavigationMenuItem> navigationItems) {
        this.navigationItems = navigationItems;
    }

    public NavigationMenuItem findItem(String indexOrName) {
        int index = resolveIndex(indexOrName);

        return isValidIndex(index) ? navigationItems.get(index) : null;
    }

    /**
     * A null list makes every index invalid.
     */
    public boolean isValidIndex(int index) {
        return navigationItems != null &&
                index >= 0 &&
                index < navigationItems.size();
    }

    public int resolveIndex(String indexOrName) {
        try {
            int index = Integer.parseInt(indexOrName);
            // In RTL, "0" with 5 items gives 4. A number too large or negative for the list
            // becomes an invalid index rather than an error.
            index = AppData.isRTL() ? getItemCount() - index - 1 : index;
            return index;
        } catch (NumberFormatException ex) {
            return indexOfName(indexOrName);
        }
    }

    private int getItemCount() {
        return navigationItems != null? navigationItems.size(): 0;
    }

    /**
     * Returns the position of the first item whose name matches, or -1 when there is no match or
     * the list is null.
     */
    private int indexOfName(String tabName) {
        int index = -1;
        if (navigationItems != null) {
            for (NavigationMenuItem item : navigationItems) {
                if (tabName.equalsIgnoreCase(item.getName())) {
                    index = navigationItems.indexOf(item);
                    break;
                }
            }
        }
        return index;
    }
}
