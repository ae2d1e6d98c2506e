/*
 * Main activity whose layout comes from the content configurator, falling back to the TV browse
 * layout. On TV, it registers a factory that turns each page row into its screen's fragment.
 */
package com.calletro.genericapp.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.PageRow;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.zapproot.datatype.interfaces.APRowI;

/**
 * The main screen: the root navigation that the app's data picks (RootManager), its layout, and
 * the screens chosen in it.
 */
public class GenericMainFragmentActivity extends GenericBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Browse rows (TV) show the screen of the row chosen.
        Fragment content = getFragmentManager().findFragmentById(R.id.content_frame);
        // Only a BrowseFragment in the content frame gets the factory; any other layout skips
        // registration.
        if (content instanceof BrowseFragment) {
            ((BrowseFragment) content).getMainFragmentRegistry().registerFragment(PageRow.class, new ScreenRowFragmentFactory());
        }
    }

    /**
     * A root navigation without a layout of its own (the TV browse rows) gets the browse rows'
     * layout.
     */
    @Override
    protected int getContentViewResourceId() {
        int layout = contentConfigurator.getContentViewResourceId();
        // 0 means no layout; for example, a configurator that returns 0 gets
        // R.layout.tv_browse_layout.
        return layout != 0 ? layout : R.layout.tv_browse_layout;
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    public int getFragmentContainerID() {
        // The same frame that onCreate searches for the browse fragment.
        return R.id.content_frame;
    }

    static class ScreenRowFragmentFactory extends BrowseFragment.FragmentFactory<Fragment> {
        @Override
        public Fragment createFragment(Object row) {
            // Rows that are not APRowI get null, so no page fragment is created for them.
            return row instanceof APRowI ? NavigationUtils.getTvScreenFragment(((APRowI) row).getNavigationMenuItem()) : null;
        }
    }
}
