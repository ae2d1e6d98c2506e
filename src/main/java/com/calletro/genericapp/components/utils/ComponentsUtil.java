package com.calletro.genericapp.components.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.calletro.genericapp.loaders.CustomImageLoader;
import com.calletro.loader.image.ImageLoader;

import com.calletro.util.OSUtil;

/**
 * Styling of the generic screens.
 */
public class ComponentsUtil {

    /** The drawable the app's screens show behind their content, when the app has one. */
    static final String BACKGROUND_IMAGE = "app_background";

    public static void setActivityBackgroundImage(Activity activity) {
        int background = OSUtil.getDrawableResourceIdentifier(BACKGROUND_IMAGE);
        if (background != 0) {
            activity.getWindow().setBackgroundDrawableResource(background);
        }
    }

    /**
     * A screen takes the title of the data it loaded while it is still showing.
     */
    public static boolean shouldUpdateScreenTitle(Activity activity) {
        return !activity.isFinishing();
    }

    /** The holder's image in the image view, which scales it. */
    public static void loadScaledImage(Context context, ImageView imageView, ImageLoader.ImageHolder holder) {
        new CustomImageLoader(imageView, holder).loadImage();
    }
}
