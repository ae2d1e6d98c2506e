/*
 * Single-method callback that takes the clicked NavigationMenuItem, so a lambda can implement it.
 */
package com.calletro.zapproot.toolbar;

import com.calletro.zapproot.datatype.NavigationMenuItem;

public interface ToolbarItemClickListener {

    void onItemClick(NavigationMenuItem navigationMenuItem);
}
