/*
 * Offers debug-build helpers for server selection, membership and event display. At launch the app
 * either shows the server dialog, which applies a single pick to every server type, or builds the
 * choice from the custom_*_server properties. The resulting map goes to setServerProperties, and
 * getServerUrl reads it to turn a server type into a base URL. Membership is a stored preference
 * that gates the analytics toasts.
 */
package com.calletro.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APProperties;

import java.util.HashMap;
import java.util.List;

/**
 * Debug-build tools: the chooser of the servers the app talks to, the member flag, and the display
 * of analytics events to members.
 */
public class APDebugUtil {

    /**
     * These values are positions in SERVER_NAMES and, for 0 to 3, in SERVER_HOSTS, so the arrays
     * must keep the same order.
     */
    public static final int SERVER_PRODUCTION = 0;
    public static final int SERVER_QA = 1;
    public static final int SERVER_DEV = 2;
    public static final int SERVER_DEMO = 3;
    /** The server named by the custom_*_server property. */
    public static final int SERVER_CUSTOM = 4;

    private static final String[] SERVER_NAMES = {"Production", "QA", "Dev", "Demo", "Custom"};
    /**
     * No host stands at SERVER_CUSTOM, so a custom choice takes its URL from the type's property.
     */
    private static final String[] SERVER_HOSTS = {APProperties.PRODUCTION_HOST, APProperties.QA_SERVER_HOST,
            APProperties.DEV_SERVER_HOST, APProperties.DEMO_SERVER_HOST};
    /** Each server type and the property that names its custom server. */
    private static final String[][] SERVER_TYPES = {
            {APProperties.STARS_SERVER_TYPE, APProperties.CUSTOM_STARS_SERVER},
            {APProperties.ZAPP_SERVER_TYPE, APProperties.CUSTOM_ZAPP_SERVER},
            {APProperties.AIS_SERVER_TYPE, APProperties.CUSTOM_CALLETRO2_SERVER}};
    private static final String MEMBER_PREFERENCE = "calletro_member";

    /**
     * Maps a server type to one of the SERVER_* values; null until setServerProperties is called.
     */
    private static HashMap<String, Integer> serverProperties;

    public interface DebugDialogListener {
        void onDataRecieved(HashMap<String, Integer> serverData);
    }

    public static boolean getIsInDebugMode() {
        // Reads the FLAG_DEBUGGABLE bit of the installed application, which is set for debuggable
        // builds.
        return (OSUtil.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A debug build with a React Native packager (the REACT_NATIVE_PACKAGER_ROOT string) loads
     * React Native bundles from it.
     */
    public static boolean shouldLoadReactNativeLocalBundle() {
        return getIsInDebugMode() && OSUtil.getStringResourceIdentifier("REACT_NATIVE_PACKAGER_ROOT") > 0;
    }

    public static boolean shouldShowDialog() {
        // Even a debug build skips the dialog when the ignore-debug-dialog property is true.
        return getIsInDebugMode() && !StringUtil.booleanValue(AppData.getProperty(APProperties.IGNORE_DEBUG_DIALOG));
    }

    /**
     * Lets the developer pick one server environment for every server; the choice goes to the
     * listener.
     */
    public static void showDebugDialog(Activity activity, final DebugDialogListener listener) {
        // The dialog is not cancelable, so it closes only through a pick and the listener always
        // hears one.
        new AlertDialog.Builder(activity)
                .setTitle("Servers")
                .setCancelable(false)
                .setItems(SERVER_NAMES, (dialog, which) -> {
                    HashMap<String, Integer> serverData = new HashMap<>();
                    for (String[] serverType : SERVER_TYPES) {
                        // The clicked position is the choice for every type: picking Dev gives
                        // which 2, so all three types map to SERVER_DEV.
                        serverData.put(serverType[0], which);
                    }
                    listener.onDataRecieved(serverData);
                })
                .show();
    }

    /**
     * The custom server for each type whose custom_*_server property is set, else production.
     */
    public static HashMap<String, Integer> getPropertiesServerData() {
        HashMap<String, Integer> serverData = new HashMap<>();
        for (String[] serverType : SERVER_TYPES) {
            // An empty or missing property gives SERVER_PRODUCTION for that type.
            serverData.put(serverType[0], StringUtil.isNotEmpty(AppData.getProperty(serverType[1])) ? SERVER_CUSTOM : SERVER_PRODUCTION);
        }
        return serverData;
    }

    /**
     * Null sends every server to production.
     */
    public static void setServerProperties(HashMap<String, Integer> serverData) {
        serverProperties = serverData;
    }

    /**
     * The base URL, ending with a slash, of the server of the given type (one of the *_server_type
     * properties).
     */
    public static String getServerUrl(String serverType) {
        // A type missing from the map, or a null map, counts as production.
        Integer choice = serverProperties != null ? serverProperties.get(serverType) : null;
        if (choice != null && choice == SERVER_CUSTOM) {
            for (String[] type : SERVER_TYPES) {
                if (type[0].equals(serverType)) {
                    String url = AppData.getProperty(type[1]);
                    // A property value without a trailing slash gets one, so callers can append
                    // paths directly.
                    return url.endsWith("/") ? url : url + "/";
                }
            }
        }
        // Choices 0 to 3 index SERVER_HOSTS; a custom choice for a type not in SERVER_TYPES fails
        // 4 < 4 and falls back to production.
        return SERVER_HOSTS[choice != null && choice < SERVER_HOSTS.length ? choice : SERVER_PRODUCTION];
    }

    public static boolean isCalletroMember() {
        // True only when the stored preference string reads as true to StringUtil.booleanValue; an
        // unset preference gives null.
        return StringUtil.booleanValue(PreferenceUtil.getInstance().getStringPref(MEMBER_PREFERENCE, null));
    }

    public static void setCalletroMember() {
        PreferenceUtil.getInstance().setStringPref(MEMBER_PREFERENCE, "true");
    }

    /**
     * Shows a Calletro member each analytics event: its type, name and data, and the agents it
     * went to.
     */
    public static void displayAnalyticsEventData(AnalyticsAgentUtil.DataTypes dataType, List<?> agents, String eventName, String eventData) {
        if (!isCalletroMember()) {
            return;
        }
        // When eventName equals eventData, only the name appears before the arrow, followed by
        // each agent's simple class name.
        StringBuilder text = new StringBuilder(dataType + ": " + eventName);
        if (!StringUtil.equals(eventName, eventData)) {
            text.append(" ").append(eventData);
        }
        text.append(" ->");
        for (Object agent : agents) {
            text.append(" ").append(agent.getClass().getSimpleName());
        }
        // The toast is posted to the main looper because events may be reported from any thread,
        // and a Toast needs a looper thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(OSUtil.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
