/*
 * Opens HeaderGenericActivity's list screen for a category. The launch builds a CATEGORY data
 * source holding the category id, the UI tag and the title, and the inherited createFragment shows
 * it as a list.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.GenericFragmentUtil;

/**
 * A category as a component of its own: its items as a list, under the title given.
 */
public class ShowComponentActivity extends HeaderGenericActivity {

    /**
     * The category is found by its id; the screen name and the external id are not needed for it.
     */
    public static void launchComponentCategoryActivity(Context context, String title, String categoryId, String screenName,
                                                       String uiTag, String externalId) {
        // CATEGORY.name() is the constant's own name, which DataSourceType.fromName reads back.
        context.startActivity(new Intent(context, ShowComponentActivity.class).putExtra(DATA_SOURCE,
                new GenericFragmentUtil.DataSourceHolder(ComponentMetaData.DataSourceType.CATEGORY.name(), categoryId, uiTag, title)));
    }
}
