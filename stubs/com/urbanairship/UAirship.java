// Stand-in for the push SDK's UAirship singleton: takeOff once with the application, then shared() gives the push manager
// and the channel.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static final Object LOCK = new Object();
    private static volatile UAirship sharedAirship;

    private final Application application;
    private final PushManager pushManager;
    private final AirshipChannel channel;

    /**
     * No config is read here, while Airship's takeOff loads the app's config options before it
     * builds its components.
     */
    private UAirship(Application application) {
        this.application = application;
        this.pushManager = new PushManager(application);
        this.channel = new AirshipChannel();
    }

    /** Creates the singleton; later calls are ignored while it is flying. */
    public static void takeOff(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Application argument must not be null");
        }
        synchronized (LOCK) {
            if (sharedAirship == null) {
                sharedAirship = new UAirship(application);
            }
        }
    }

    /** The singleton; throws IllegalStateException before takeOff. */
    public static UAirship shared() {
        UAirship airship = sharedAirship;
        if (airship == null) {
            throw new IllegalStateException("takeOff must be called before shared()");
        }
        return airship;
    }

    public static boolean isFlying() {
        return sharedAirship != null;
    }

    /** Drops the singleton, so a test can take off again from a clean state. */
    public static void land() {
        synchronized (LOCK) {
            sharedAirship = null;
        }
    }

    public Context getApplicationContext() {
        return application;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
