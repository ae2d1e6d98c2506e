/*
 * Reuses GenericSetActivity's hosting with only a data source in the intent. launchHeaderActivity
 * builds the holder from the source type's enum name and the source id. createFragment ignores the
 * options and builds a GenericSetBaseFragment from a fixed list component's JSON, plus the source
 * id and type.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.utils.GenericFragmentUtil;

/**
 * Outside the UI builder, a header opens its component's source here, as a list.
 */
public class HeaderGenericActivity extends GenericSetActivity {

    public static void launchHeaderActivity(Context context, String dataSourceId, ComponentMetaData.DataSourceType sourceType) {
        // No options extra is put, so onCreate passes null options; the override below never reads
        // them.
        context.startActivity(new Intent(context, HeaderGenericActivity.class)
                .putExtra(DATA_SOURCE, new GenericFragmentUtil.DataSourceHolder(sourceType.name(), dataSourceId, null, null)));
    }

    @Override
    protected Fragment createFragment(GenericFragmentUtil.DataSourceHolder dataSourceHolder, GenericSetActivityOptions options) {
        Bundle arguments = new Bundle();
        // A fixed LIST component in the component_list layout with cell_list cells, in the same
        // JSON form that TabSwipePagerAdapter passes under this key.
        arguments.putString("metadata_json_key", "{\"component_type\": \"LIST\", \"style\": {\"layout\": \"component_list\", \"cell_layout\": \"cell_list\"}}");
        arguments.putString("source_id", dataSourceHolder.source);
        arguments.putString("source_type", dataSourceHolder.sourceType);
        Fragment fragment = new GenericSetBaseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
