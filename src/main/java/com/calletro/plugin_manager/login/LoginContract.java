/*
 * Declares a login plugin. Results come back through Callback, and the default methods delegate to
 * LoginContractDefaults.
 */
package com.calletro.plugin_manager.login;

import android.content.Context;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.Map;

/**
 * A login plugin: signs the user in and out, and says whether an item is locked for the user.
 */
public interface LoginContract {

    interface Callback {
        void onResult(boolean result);
    }

    void login(Context context, Map userData, Callback callback);

    void login(Context context, Playable playable, Map userData, Callback callback);

    void logout(Context context, Map userData, Callback callback);

    /**
     * By default the answer is false, so every item counts as unlocked unless an implementation
     * overrides this.
     */
    default void isItemLocked(Context context, Object item, Callback callback) {
        LoginContractDefaults.isItemLocked(this, context, item, callback);
    }

    default void getToken(Context context, Callback callback) {
        LoginContractDefaults.getToken(this, context, callback);
    }

    default Map getUserData() {
        return LoginContractDefaults.getUserData(this);
    }

    /**
     * By default userData is discarded, so getUserData keeps returning null unless both methods
     * are overridden.
     */
    default void setUserData(Map userData) {
        LoginContractDefaults.setUserData(this, userData);
    }
}
