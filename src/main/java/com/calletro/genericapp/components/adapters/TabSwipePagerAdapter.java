/*
 * Feeds a ViewPager from a list of components. getItem serializes the component at the position to
 * JSON and hands it to a new GenericSetBaseFragment. getPageTitle gives that component's title,
 * and getDefaultIndex tells the caller which page to select first.
 */
package com.calletro.genericapp.components.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.util.serialization.SerializationUtils;

import java.util.List;

/**
 * The pages of a tab swipe: the generic screen of each component, titled with its title; the
 * page at defaultIndex shows first.
 */
public class TabSwipePagerAdapter extends FragmentPagerAdapter {

    private final List<ComponentMetaData> components;
    private final int defaultIndex;

    public TabSwipePagerAdapter(FragmentManager fragmentManager, List<ComponentMetaData> components, int defaultIndex) {
        super(fragmentManager);
        this.components = components;
        this.defaultIndex = defaultIndex;
    }

    /**
     * Only stored here; selecting that page is left to whoever sets the adapter.
     */
    public int getDefaultIndex() {
        return defaultIndex;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The fragment gets its component as JSON under the same key that HeaderGenericActivity
        // fills with literal JSON. FragmentPagerAdapter calls getItem only when it has no fragment
        // for the position yet.
        arguments.putString("metadata_json_key", SerializationUtils.toJson(components.get(position)));
        Fragment fragment = new GenericSetBaseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return components.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return components.get(position).getTitle();
    }
}
