package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.ReactNativeFragmentListener;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.io.Serializable;

/**
 * A screen's fragment in an activity of its own, under a toolbar with the screen's title. The
 * fragment comes from the generator the launch hands over.
 */
public class GenericSetFragmentActivity extends GenericBaseFragmentActivity implements ReactNativeFragmentListener {

    static final String TITLE = "title";
    static final String GENERATOR = "fragment_generator";

    private boolean topBarHidden;

    /** Makes the activity's fragment; it travels in the launch intent. */
    public interface SerializableGenerator<T> extends Serializable {
        T generateSerializable();
    }

    public static void launchGenericSetFragmentActivity(Context context, String title, SerializableGenerator<Fragment> generator) {
        context.startActivity(new Intent(context, GenericSetFragmentActivity.class)
                .putExtra(TITLE, title).putExtra(GENERATOR, generator));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = ((SerializableGenerator<Fragment>) getIntent().getSerializableExtra(GENERATOR)).generateSerializable();
            getSupportFragmentManager().beginTransaction().replace(getFragmentContainerID(), fragment).commit();
        }
        setTitle(getIntent().getStringExtra(TITLE));
    }

    /** The top bar stays hidden: the toolbar's menu, whose placement would show it, is not made. */
    @Override
    public void hideTopBar() {
        topBarHidden = true;
        ToolbarManager.getInstance().hideToolbar(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return !topBarHidden && super.onCreateOptionsMenu(menu);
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
