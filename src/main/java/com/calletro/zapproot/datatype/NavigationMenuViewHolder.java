/*
 * Plain mutable holder pairing a navigation item with what displays it. Callers fill the public
 * fields directly. The nested list starts empty, so children can be added without a null check.
 */
package com.calletro.zapproot.datatype;

import android.app.Activity;
import android.view.View;

import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A navigation item with what its button or row shows: its images and, for items that need
 * one, a view of their own.
 */
public class NavigationMenuViewHolder {

    /**
     * Builds an item's own view for an activity; null means the default button.
     */
    public interface CustomViewFactory {
        View getCustomView(Activity activity);
    }

    public NavigationMenuItem navigationMenuItem;
    public CustomViewFactory customViewFactory;
    /**
     * SideMenu takes a row's icon URL from this holder's default image before falling back to the
     * item's own iconUrl.
     */
    public ImageLoader.ImageHolder defaultImageHolder;
    public ImageLoader.ImageHolder pressedImageHolder;
    public ImageLoader.ImageHolder disabledImageHolder;
    public List<NavigationMenuViewHolder> nestedNavigationMenuViewHolder = new ArrayList<>();
    /** Whether a tab of the item stays highlighted once chosen. */
    public boolean shouldHighlightOnSelection = true;
}
