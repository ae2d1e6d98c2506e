/*
 * Lets a row or its header be asked which navigation item it was built for.
 */
package com.calletro.zapproot.datatype.interfaces;

import com.calletro.zapproot.datatype.NavigationMenuItem;

/**
 * A browse row, or its header, that carries the navigation item it stands for.
 */
public interface APRowI {

    void setNavigationMenuItem(NavigationMenuItem navigationMenuItem);

    NavigationMenuItem getNavigationMenuItem();
}
