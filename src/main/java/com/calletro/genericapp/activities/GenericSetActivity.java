/*
 * Shows one UI-builder generic screen in an activity of its own.
 * launchGenericSetActivityWithScreenId puts the screen id, the data source and the options into
 * the intent. onCreate turns them into a fragment through createFragment and places it in the
 * generic_set_fragment_frame container. Subclasses override createFragment to build a different
 * fragment from the same extras. After recreation the restored fragment is reused rather than made
 * again, and the title is always read back from that fragment's arguments.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.GenericFragmentUtil;

import java.io.Serializable;

/**
 * A generic screen in an activity of its own: the UI-builder screen the intent names, showing the
 * data source it hands, under a toolbar with the screen's title.
 */
public class GenericSetActivity extends GenericBaseFragmentActivity {

    /**
     * Intent extra keys; subclasses in this package put extras under the same keys, so they must
     * stay the same here.
     */
    static final String DATA_SOURCE = "data_source_holder";
    static final String OPTIONS = "generic_set_options";

    /** The screen's title and its analytics screen type and name. */
    public static class GenericSetActivityOptions implements Serializable {
        final String title;
        final String screenType;
        final String screenName;

        public GenericSetActivityOptions(String title, String screenType, String screenName) {
            this.title = title;
            this.screenType = screenType;
            this.screenName = screenName;
        }
    }

    /**
     * The options travel as a Serializable extra, so they hold only strings.
     */
    public static void launchGenericSetActivityWithScreenId(Context context, GenericFragmentUtil.DataSourceHolder dataSourceHolder,
                                                            GenericSetActivityOptions options, String screenId) {
        context.startActivity(new Intent(context, GenericSetActivity.class).putExtra("ui_builder_screen_id", screenId)
                .putExtra(DATA_SOURCE, dataSourceHolder).putExtra(OPTIONS, options));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GenericSetActivityOptions options = (GenericSetActivityOptions) getIntent().getSerializableExtra(OPTIONS);
        // On a fresh start the fragment is built from the extras. After recreation the fragment
        // manager has already put the old fragment back in the container, so it is looked up there
        // instead of adding a second one.
        Fragment fragment = savedInstanceState == null ? createFragment((GenericFragmentUtil.DataSourceHolder)
                getIntent().getSerializableExtra(DATA_SOURCE), options) : getSupportFragmentManager().findFragmentById(getFragmentContainerID());
        // Nothing to show ends the activity; this happens when createFragment gave null or no
        // fragment was restored.
        if (fragment == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(getFragmentContainerID(), fragment).commit();
        }
        // Read from the fragment rather than from the options, so the title is the same after
        // recreation.
        setTitle(fragment.getArguments().getString("screen_title"));
    }

    /**
     * currentScreenId is inherited from the base activity, and the analytics bundle carries the
     * options' screen type and name. The options must be non-null here, since their fields are
     * read.
     */
    protected Fragment createFragment(GenericFragmentUtil.DataSourceHolder dataSourceHolder, GenericSetActivityOptions options) {
        Bundle analytics = new Bundle();
        analytics.putString("analytics_screen_type", options.screenType);
        analytics.putString("analytics_screen_name", options.screenName);
        return GenericFragmentUtil.getGenericSetFragmentFromZappAPI(this, options.title, dataSourceHolder, currentScreenId, analytics);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.generic_set_activity;
    }

    @Override
    public int getFragmentContainerID() {
        return R.id.generic_set_fragment_frame;
    }
}
