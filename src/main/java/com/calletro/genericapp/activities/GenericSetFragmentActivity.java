/*
 * Hosts an arbitrary fragment in an activity of its own. The caller hands a SerializableGenerator
 * in the intent, and onCreate runs it once on a fresh start to make the first fragment; later
 * fragments can be pushed with addFragment. hideTopBar hides the toolbar and sets the flag that
 * onCreateOptionsMenu reads, so that the menu does not bring the toolbar back.
 */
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
 * A fragment in an activity of its own, under a toolbar with the title given. The fragment is
 * made in the activity by the generator the launch hands it; a React Native screen may hide the
 * toolbar.
 */
public class GenericSetFragmentActivity extends GenericBaseFragmentActivity implements ReactNativeFragmentListener {

    static final String TITLE = "title";
    static final String GENERATOR = "fragment_generator";

    /**
     * Set only by hideTopBar and not kept across recreation.
     */
    private boolean topBarHidden;

    /** Makes the fragment; it travels in the intent, so it holds only what can be serialized. */
    public interface SerializableGenerator<T> extends Serializable {
        T generateSerializable();
    }

    /**
     * The generator is marshalled with the intent, so it and everything it captures must be
     * serializable. A lambda of this type is serializable when its captures are.
     */
    public static void launchGenericSetFragmentActivity(Context context, String title, SerializableGenerator<Fragment> generator) {
        context.startActivity(new Intent(context, GenericSetFragmentActivity.class).putExtra(TITLE, title).putExtra(GENERATOR, generator));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so the generator
        // runs only on the first creation.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            // A missing generator or a null result leaves nothing to show, so the activity closes.
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().replace(getFragmentContainerID(), fragment).commit();
        }
        // The title comes from the intent each time, so it survives recreation.
        setTitle(getIntent().getStringExtra(TITLE));
    }

    @SuppressWarnings("unchecked")
    protected Fragment createFragment() {
        SerializableGenerator<Fragment> generator = (SerializableGenerator<Fragment>) getIntent().getSerializableExtra(GENERATOR);
        return generator != null ? generator.generateSerializable() : null;
    }

    /** Shows the fragment over the current one; back returns to it. */
    public void addFragment(Fragment fragment) {
        // Because of addToBackStack, back undoes the replace and shows the previous fragment
        // again.
        getSupportFragmentManager().beginTransaction().replace(getFragmentContainerID(), fragment).addToBackStack(null).commit();
    }

    @Override
    public void hideTopBar() {
        topBarHidden = true;
        ToolbarManager.getInstance().hideToolbar(this);
    }

    /** The top bar stays hidden: the toolbar's menu, whose placement would show it, is not made. */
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
