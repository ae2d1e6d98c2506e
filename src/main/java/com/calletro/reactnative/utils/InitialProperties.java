/*
 * Builds the Bundle of initial props a React root view starts with.
 */
package com.calletro.reactnative.utils;

import android.content.Context;
import android.os.Bundle;

import com.calletro.reactnative.mappers.RnExtraPropsMapper;

/**
 * The initial props a React Native module is started with: its extra props (JSON) under
 * "extraProps".
 */
public class InitialProperties {

    public static Bundle getBundle(Context context, String extraProps) {
        Bundle bundle = new Bundle();
        // A null extraProps yields an empty Bundle rather than an entry holding null.
        if (extraProps != null) {
            // The JSON string is stored as is, unparsed, under the key RnExtraPropsMapper
            // provides.
            bundle.putString(RnExtraPropsMapper.INSTANCE.getEXTRA_PROPS(), extraProps);
        }
        return bundle;
    }
}
