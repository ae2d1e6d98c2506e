/*
 * Carries one atom entry into a fragment through its arguments. generateFragment builds a fresh
 * instance of the runtime class with the entry stored under ATOM_ENTRY. onCreate reads it back
 * into mAtomEntry for subclasses, and present shows that new fragment in its own activity.
 */
package com.calletro.genericapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.plugin_manager.screen.PluginScreen;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A screen of one atom entry, handed to it in its arguments. As a plugin screen (a plugin names
 * the subclass) it makes a screen of its own class for the entry a screen is opened with.
 */
public class GenericAtomEntryFragment extends Fragment implements PluginScreen {

    public static final String ATOM_ENTRY = "atom_entry";

    protected APAtomEntry mAtomEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so mAtomEntry is set before any view is created; it is null when the
        // entry key is absent.
        mAtomEntry = (APAtomEntry) getArguments().getSerializable(ATOM_ENTRY);
    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> configurationJSON, Serializable entry) {
        GenericAtomEntryFragment fragment;
        try {
            // getClass() gives the subclass a plugin names, so each subclass produces its own
            // type. The subclass needs a public no-argument constructor, and a reflective failure
            // surfaces as IllegalStateException.
            fragment = getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable(ATOM_ENTRY, entry);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void present(Context context, HashMap<String, Object> configurationJSON, Serializable entry, boolean shouldFinish) {
        // The title comes from the screen's configuration map; shouldFinish is not used here.
        PluginScreenUtil.presentFragmentActivity(context, (String) configurationJSON.get(PluginScreenUtil.TITLE),
                generateFragment(configurationJSON, entry));
    }
}
