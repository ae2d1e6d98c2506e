// Stand-in for React Native's ReactApplicationContext: the ReactContext a ReactInstanceManager
// creates and hands to its packages' native modules.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
