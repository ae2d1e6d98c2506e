// Stand-in for the Cast SDK's CastContext: the shared cast entry point with its SessionManager,
// cast state and cast state listeners. It reads the OptionsProvider named in the manifest
// meta-data, when there is one. There is no device here: the cast state starts at
// NO_DEVICES_AVAILABLE, setDevicesAvailable(boolean) lets a caller (a test) make one appear, and
// SessionManager.startSession/endCurrentSession drive CONNECTING, CONNECTED and NOT_CONNECTED.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import android.support.v7.app.MediaRouteButton;

import java.util.ArrayList;
import java.util.List;

public class CastContext {

    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final Context applicationContext;
    private final CastOptions castOptions;
    private final SessionManager sessionManager;
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private final List<MediaRouteButton> mediaRouteButtons = new ArrayList<>();
    private final List<MenuItem> mediaRouteMenuItems = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    private CastContext(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.sessionManager = new SessionManager(this);
        this.castOptions = readCastOptions(applicationContext);
    }

    /**
     * One instance per application: a new application context (a new Robolectric test) gets a
     * fresh one.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sharedInstance == null || sharedInstance.applicationContext != applicationContext) {
            sharedInstance = new CastContext(applicationContext);
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The options from the manifest's OptionsProvider; null when the manifest names none. */
    public CastOptions getCastOptions() {
        return castOptions;
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        if (!castStateListeners.contains(listener)) {
            castStateListeners.add(listener);
        }
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    /**
     * Makes the stand-in device appear (NOT_CONNECTED) or disappear (NO_DEVICES_AVAILABLE) while
     * no session runs.
     */
    public void setDevicesAvailable(boolean available) {
        if (castState == CastState.NO_DEVICES_AVAILABLE || castState == CastState.NOT_CONNECTED) {
            changeCastState(available ? CastState.NOT_CONNECTED : CastState.NO_DEVICES_AVAILABLE);
        }
    }

    /** The buttons given to CastButtonFactory.setUpMediaRouteButton(Context, MediaRouteButton), in order. */
    public List<MediaRouteButton> getMediaRouteButtons() {
        return new ArrayList<>(mediaRouteButtons);
    }

    /** The menu items given to CastButtonFactory.setUpMediaRouteButton(Context, Menu, int), in order. */
    public List<MenuItem> getMediaRouteMenuItems() {
        return new ArrayList<>(mediaRouteMenuItems);
    }

    void recordMediaRouteButton(MediaRouteButton button) {
        mediaRouteButtons.add(button);
    }

    void recordMediaRouteMenuItem(MenuItem item) {
        mediaRouteMenuItems.add(item);
    }

    void changeCastState(int newState) {
        if (newState == castState) {
            return;
        }
        castState = newState;
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(newState);
        }
    }

    private static CastOptions readCastOptions(Context context) {
        String providerClassName;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            providerClassName = metaData != null ? metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            providerClassName = null;
        }
        // A manifest that names no options provider leaves the options null in this stub, unlike
        // the Cast SDK, which fails with an IllegalStateException instead.
        if (providerClassName == null) {
            return null;
        }
        try {
            OptionsProvider provider = (OptionsProvider) Class.forName(providerClassName).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to initialize CastContext with " + providerClassName, e);
        }
    }
}
