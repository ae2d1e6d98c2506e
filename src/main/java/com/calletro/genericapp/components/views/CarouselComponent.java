/*
 * Shows a carousel's holders as ViewPager pages through CarouselAdapter, which
 * StandAloneComponentLayout drives through refreshAdapter after each load. When the parent fixes
 * the height, that height is used as given. Otherwise onMeasure measures twice: first normally,
 * then again with an exact height equal to the tallest page.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.views.pager.CarouselAdapter;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;

/**
 * A carousel: its cells side by side in the ViewPager carousel_pager of its layout, one a page.
 * Where its height is left to it (among the components of a composite list), it takes the height
 * of its cells.
 */
public class CarouselComponent extends StandAloneComponentLayout {

    public CarouselComponent(Context context) {
        super(context);
    }

    public CarouselComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders) {
        ((ViewPager) findViewById(R.id.carousel_pager)).setAdapter(new CarouselAdapter(getMetaData(), holders));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the parent is final, so the pages are not measured again.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        // A ViewPager sizes itself by its parent alone; the pages it has added give the height.
        ViewPager pager = findViewById(R.id.carousel_pager);
        int height = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Each page gets exactly the pager's measured width and an unspecified height, so its
            // natural height shows; example: pages of 300 and 420 pixels give 420.
            page.measure(MeasureSpec.makeMeasureSpec(pager.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, page.getMeasuredHeight());
        }
        // With no pages yet the height is 0, so the carousel stays collapsed until pages are added
        // and it is measured again.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
