/*
 * Static helpers the generic screens call to set the window background, decide on title updates,
 * size a component's height from an aspect ratio, colour a view from a named colour resource and
 * load an item's image into an ImageView. Resources are found by name through OSUtil, and a result
 * of 0 is treated throughout as no such resource, so a missing drawable or colour leaves the view
 * unchanged. Image URLs are derived from the item stored in the holder under model_key, either an
 * atom entry or a collectable, through ImageHoldersUtil.
 */
package com.calletro.genericapp.components.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.ComponentLayout;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.Serializable;

/**
 * Styling of the generic screens.
 */
public class ComponentsUtil {

    /** The drawable the app's screens show behind their content, when the app has one. */
    static final String BACKGROUND_IMAGE = "app_background";

    public static void setActivityBackgroundImage(Activity activity) {
        int background = OSUtil.getDrawableResourceIdentifier(BACKGROUND_IMAGE);
        // 0 means the app has no app_background drawable, so the window keeps the theme's
        // background.
        if (background != 0) {
            activity.getWindow().setBackgroundDrawableResource(background);
        }
    }

    /**
     * A screen takes the title of the data it loaded while it is still showing.
     */
    public static boolean shouldUpdateScreenTitle(Activity activity) {
        // Data may arrive after the user has left the screen; a finishing activity keeps its
        // title.
        return !activity.isFinishing();
    }

    /**
     * A component with an aspect ratio (width / height) is as high as the screen's width gives;
     * one without keeps its height.
     */
    public static void setComponentLayoutHeightSize(View view, float aspectRatio) {
        // Uses the full screen width, so it suits a component that spans the screen before it has
        // been laid out; example: width 1080 and ratio 16/9 (about 1.78) gives 1080 / 1.78 =
        // 607.5, rounded to 608.
        setHeight(view, OSUtil.getScreenWidth(view.getContext()), aspectRatio);
    }

    /** The same, once laid out, by the component's own width. */
    public static void setComponentLayoutHeightSize(View view) {
        // Before layout the width is 0 and the height would come out 0, so the call does nothing
        // until the view has a width; views that are not a ComponentLayout, or have no metadata,
        // are left alone.
        if (view instanceof ComponentLayout && ((ComponentLayout) view).getMetaData() != null && view.getWidth() > 0) {
            setHeight(view, view.getWidth(), ((ComponentLayout) view).getMetaData().getAspectRatio());
        }
    }

    private static void setHeight(View view, int width, float aspectRatio) {
        // A ratio of 0 or less means none and avoids an infinite or negative height; only the
        // existing params are changed and no layout is requested, so the new height takes effect
        // on the next layout pass.
        if (aspectRatio > 0 && view.getLayoutParams() != null) {
            view.getLayoutParams().height = Math.round(width / aspectRatio);
        }
    }

    /**
     * Colours the view with the colour resource named, or without a name the component header's.
     */
    public static void setComponentBackgroundColor(Context context, ComponentMetaData componentMetaData, String colorName, ImageView view) {
        // An explicit name wins. Only when it is null and the component has a header does the
        // header's background colour name take over; otherwise the name stays null.
        String name = colorName != null || componentMetaData.getHeader() == null ? colorName : componentMetaData.getHeader().getBackgroundColor();
        // Without a name or a view the colour id is 0, so nothing is coloured.
        int color = name != null && view != null ? OSUtil.getColorResourceIdentifier(name) : 0;
        if (color != 0) {
            view.setBackgroundColor(context.getResources().getColor(color));
        }
    }

    /** The image the component shows for the holder's item, or null. */
    public static String getImageUrlFromMetadata(ImageLoader.ImageHolder holder, ComponentMetaData componentMetaData) {
        // The item is stored in the holder under model_key; anything else there, or nothing, gives
        // null.
        Serializable model = holder.getSerializable("model_key");
        if (model instanceof APAtomEntry) {
            // Builds a fresh holder for the entry with an empty key list and keeps only its URL.
            return ImageHoldersUtil.createAtomEntryImageHolder((APAtomEntry) model, componentMetaData, new String[0]).getUrl();
        }
        return model instanceof Collectable ? ImageHoldersUtil.createImageHolder((Collectable) model, componentMetaData, new String[0]).getUrl() : null;
    }

    /** Loads the holder's image into the view; a holder without an image leaves it empty. */
    public static void loadScaledImage(Context context, ImageView imageView, ImageLoader.ImageHolder holder) {
        // Cleared first so a recycled view does not show the previous item's image while the new
        // one loads.
        imageView.setImageDrawable(null);
        new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
                // Reads the drawable from the captured holder rather than from the callback's
                // array. Start and failure do nothing, so after a failure the view stays empty.
                imageView.setImageDrawable(holder.getDrawable());
            }

            @Override
            public void handleException(Exception e) {
            }
        }, holder).loadImages();
    }
}
