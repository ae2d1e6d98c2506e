/*
 * A leanback header item that can carry the NavigationMenuItem it stands for. The name-only and
 * menu-item constructors draw ids from one static counter shared by all instances, giving 0, 1, 2
 * and so on in creation order. The explicit-id constructor leaves the counter alone, and the
 * menu-item constructor takes its name from getName().
 */
package com.calletro.zapproot.datatype;

import android.support.v17.leanback.widget.HeaderItem;

import com.calletro.zapproot.datatype.interfaces.APRowI;

public class APHeaderItem extends HeaderItem implements APRowI {

    private NavigationMenuItem navigationMenuItem;

    private static long nextId = 0;

    public APHeaderItem(String name) {
        super(nextId++, name);
    }

    public APHeaderItem(long id, String name) {
        super(id, name);
    }

    public APHeaderItem(NavigationMenuItem navigationMenuItem) {
        this(nextId++, navigationMenuItem.getName());

        this.navigationMenuItem = navigationMenuItem;
    }

    @Override
    public void setNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
        this.navigationMenuItem = navigationMenuItem;
    }

    @Override
    public NavigationMenuItem getNavigationMenuItem() {
        return navigationMenuItem;
    }
}
