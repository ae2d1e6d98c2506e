// Stand-in for the Cast SDK's CastSession: a session with a cast device, which gives the
// RemoteMediaClient that loads media on it.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {

    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    /** The same client for the whole session; it stays readable after the session ends. */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
