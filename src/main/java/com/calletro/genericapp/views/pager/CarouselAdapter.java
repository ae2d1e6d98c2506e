package com.calletro.genericapp.views.pager;

import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;

/**
 * The adapter of a carousel component, as the app's component injects it; the app shows
 * carousels as lists (RecyclerListLayout).
 */
public class CarouselAdapter {

    ComponentRepository componentRepository;
}
