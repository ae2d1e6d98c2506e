package com.calletro.genericapp.components.utils

import android.support.v4.view.ViewPager
import android.view.View
import com.calletro.genericapp.components.adapters.TabSwipePagerAdapter
import com.calletro.genericapp.components.views.BannerComponent
import com.calletro.genericapp.utils.isChildOf
import com.calletro.reactnative.presenter.ReactNativePresenter

fun ViewPager.horizontallyInPage(v: View, position: Int): Boolean {
    val viewPagerPos = intArrayOf(0, 0)
    getLocationOnScreen(viewPagerPos)
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        //in case if view resolves for default page
        val defaultIndex = (adapter as? TabSwipePagerAdapter)?.defaultIndex ?: 0
        if (v.isChildOf(child))
            // The page's x must equal its offset from the default page. For example, with position
            // 3, defaultIndex 1 and width 1080, x must be 2160.
            return child.x.toInt() == (position - defaultIndex) * width
    }

    // False when the view is in none of the pager's children.
    return false
}

/**
 * Listen until view is fully present at the pager in order to call show on it
 * cancels show in case if leave and show effect is fired on a ReactNativePresenter
 *
 * But check if it's a view is visible at the moment
 */
fun ViewPager.presentSinglePageListener(view: View, presenter: ReactNativePresenter) = object : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(firstVisiblePage: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // An offset of 0 means the pager has settled on a page rather than being mid-scroll.
        if (positionOffsetPixels == 0 && horizontallyInPage(view, firstVisiblePage))
            presenter.show()
    }

    override fun onPageSelected(selectedPosition: Int) {
        // Selecting a page that does not hold the view cancels a pending show.
        if (!horizontallyInPage(view, selectedPosition))
            presenter.cancelShow()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}

/**
 * Listen until view is fully present at the pager in order to load the ad
 * of a BannerComponent
 */
fun ViewPager.presentSinglePageListener(view: View, banner: BannerComponent) = object : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(firstVisiblePage: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positionOffsetPixels == 0 && horizontallyInPage(view, firstVisiblePage))
            banner.loadAd()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {}
}
