/*
 * A leanback page row built from an APHeaderItem that also carries a NavigationMenuItem. This item
 * is stored apart from the one the header carries, so the two can differ.
 */
package com.calletro.zapproot.datatype;

import android.support.v17.leanback.widget.PageRow;

import com.calletro.zapproot.datatype.interfaces.APRowI;

public class APPageRow extends PageRow implements APRowI {

    private NavigationMenuItem navigationMenuItem;

    public APPageRow(APHeaderItem header, NavigationMenuItem navigationMenuItem) {
        super(header);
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
