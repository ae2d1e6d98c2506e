/*
 * Shows each inner component of the metadata as a ViewPager page, with the page fragments held in
 * the child fragment manager of the screen's fragment and a TabLayout bound to the pager. Callers
 * follow the selected page through onPageSelected and keep the returned listener so they can pass
 * it to removeOnPageSelected later.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.adapters.TabSwipePagerAdapter;

import kotlin.jvm.functions.Function1;

/**
 * One tab per inner component, each page the generic screen of that component (a child of the
 * screen's fragment); swiping or choosing a tab shows its page.
 */
public class TabSwipeLayout extends ComponentLayout {

    public TabSwipeLayout(Context context) {
        super(context);
    }

    public TabSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load() {
        ViewPager pager = findViewById(R.id.tab_swipe_pager);
        // Needs the fragment container to be set beforehand, as CompositeComponentListLayout does
        // before calling load.
        pager.setAdapter(new TabSwipePagerAdapter(getFragmentContainer().getChildFragmentManager(), getMetaData().getComponents(), 0));
        ((TabLayout) findViewById(R.id.tab_swipe_tabs)).setupWithViewPager(pager);
    }

    public int getSelectedIndex() {
        // 0 before an adapter is set or while the pager has no pages.
        return ((ViewPager) findViewById(R.id.tab_swipe_pager)).getCurrentItem();
    }

    /** Calls back with the position of each page selected, until removed. */
    public ViewPager.OnPageChangeListener onPageSelected(Function1<Integer, Object> callback) {
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Boxes the position for the Kotlin function; its return value is ignored.
                callback.invoke(position);
            }
        };
        ((ViewPager) findViewById(R.id.tab_swipe_pager)).addOnPageChangeListener(listener);
        // The wrapper is returned because only it, not the callback, can be removed from the
        // pager.
        return listener;
    }

    public void removeOnPageSelected(ViewPager.OnPageChangeListener listener) {
        ((ViewPager) findViewById(R.id.tab_swipe_pager)).removeOnPageChangeListener(listener);
    }
}
