// Stand-in for the Cast SDK's CastStateListener: told of each change of CastContext's cast state.
package com.google.android.gms.cast.framework;

public interface CastStateListener {

    void onCastStateChanged(int newState);
}
