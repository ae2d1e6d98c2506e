/*
 * Collects every view in a tree that carries a given tag, and colours a list of views.
 */
package com.calletro.genericapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GenericAppUIUtil {

    /** The view and its descendants whose tag equals tag. */
    public static List<View> getViewsByTag(View view, String tag) {
        List<View> views = new ArrayList<>();
        // Calling tag.equals copes with a view whose tag is null, but the tag argument itself must
        // be non-null.
        if (tag.equals(view.getTag())) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The walk is depth-first, with a parent before its children and children in index
                // order. A matching root with two matching children therefore gives [root, child0,
                // child1].
                views.addAll(getViewsByTag(((ViewGroup) view).getChildAt(i), tag));
            }
        }
        return views;
    }

    /** Colours a text view's text, any other view's background. */
    public static void setViewColor(List<View> views, int color) {
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else {
                view.setBackgroundColor(color);
            }
        }
    }
}
