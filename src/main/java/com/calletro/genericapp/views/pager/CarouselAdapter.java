/*
 * Adapts the list cell adapter to ViewPager. Each page is a cell created and bound by
 * RecyclerBaseAdapter, added to the container, and returned as its own key, so isViewFromObject
 * compares by identity. Pages are not recycled; destroyItem only removes the view.
 */
package com.calletro.genericapp.views.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;
import com.calletro.loader.image.ImageLoader;

import java.util.List;

/**
 * The pages of a carousel component, one cell a page, built and tapped as a list's cells are.
 */
public class CarouselAdapter extends PagerAdapter {

    ComponentRepository componentRepository;
    private final RecyclerBaseAdapter cells;

    /**
     * Injection fills componentRepository from the application component, so the application
     * context must be a GenericApplication.
     */
    public CarouselAdapter(ComponentMetaData metaData, List<ImageLoader.ImageHolder> holders) {
        ((GenericApplication) CustomApplication.getAppContext()).getComponent().inject(this);
        cells = new RecyclerBaseAdapter(metaData, holders);
    }

    @Override
    public int getCount() {
        return cells.getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page is created with view type 0, so all pages use that cell layout.
        RecyclerBaseAdapter.CellViewHolder cell = cells.onCreateViewHolder(container, 0);
        cells.onBindViewHolder(cell, position);
        container.addView(cell.itemView);
        // The view also serves as the page key that destroyItem and isViewFromObject receive.
        return cell.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
