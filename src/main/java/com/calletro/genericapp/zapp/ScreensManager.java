/*
 * Holds the app's UI-builder screens in one shared singleton list that loadScreens fills and the
 * lookup methods read. loadScreens builds the layout URL, fetches it on an IO thread and handles
 * the answer on the main thread. A layout that parses replaces the list and is saved as a string
 * preference. No connection, no URL, a failed request or an unparsable answer falls back to the
 * saved layout instead. The lookups scan the list in layout order, and getScreenMetaData passes
 * the screen it finds to the injected ComponentRepository.
 */
package com.calletro.genericapp.zapp;

import android.content.Context;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;
import com.calletro.listeners.results.SuccessListener;
import com.calletro.util.APConnectivity;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.server.ConnectionManager;
import com.calletro.zapp.model.APAppMetaData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's UI-builder screens: the layout of this app version on the zapp server,
 * {"screens": [...]}. A loaded layout is kept, so a launch without a connection uses the last
 * one.
 */
public class ScreensManager {

    /**
     * Passed to APAppMetaData.buildUrl together with the app version and LAYOUT_FILE_NAME to form
     * the layout URL.
     */
    static final String LAYOUT_PATH = "layouts";
    static final String LAYOUT_FILE_NAME = "layout.json";
    /**
     * Preference key that holds the raw JSON of the last layout that parsed; setKeptLayout reads
     * it back.
     */
    private static final String LAYOUT_PREFERENCE = "ui_builder_layout";
    private static ScreensManager instance;

    /**
     * setLayout replaces this list as a whole and never edits it in place. It is empty until a
     * layout loads, so until then the lookups give null or an empty list.
     */
    private List<ZappScreen> screens = new ArrayList<>();
    /**
     * Set from outside by ScreensManager_MembersInjector; it must be set before getScreenMetaData
     * is called.
     */
    ComponentRepository componentRepository;

    public static synchronized ScreensManager getInstance() {
        if (instance == null) {
            instance = new ScreensManager();
        }
        return instance;
    }

    /**
     * Loads the layout, or takes the kept one when there is no connection or the load fails;
     * onError only when there is none to take.
     */
    public void loadScreens(Context context, SuccessListener listener) {
        String url = APAppMetaData.buildUrl(LAYOUT_PATH, OSUtil.getAppVersion(context), LAYOUT_FILE_NAME);
        // Being offline and having no URL both go straight to the kept layout, without a request.
        if (!APConnectivity.isConnected(context) || url == null) {
            setKeptLayout(listener, new Exception("No layout to load"));
            return;
        }
        // doGet runs on an IO thread; the answer and any error are handled on the main thread,
        // where the listener is called.
        Observable.fromCallable(() -> ConnectionManager.getGeneralClient().doGet(url, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    try {
                        // Parsing comes before saving, so an answer that throws while parsing
                        // falls back to the kept layout and is never stored over it.
                        setLayout(json);
                    } catch (RuntimeException e) {
                        setKeptLayout(listener, e);
                        return;
                    }
                    PreferenceUtil.getInstance().setStringPref(LAYOUT_PREFERENCE, json);
                    listener.onSuccess();
                }, error -> setKeptLayout(listener, new Exception(error)));
    }

    private void setKeptLayout(SuccessListener listener, Exception error) {
        String json = PreferenceUtil.getInstance().getStringPref(LAYOUT_PREFERENCE, null);
        // Nothing is kept yet, as on a first launch without a connection, so the caller gets the
        // error that led here.
        if (json == null) {
            listener.onError(error);
            return;
        }
        // The kept JSON was saved only after it had parsed once in loadScreens.
        setLayout(json);
        listener.onSuccess();
    }

    private void setLayout(String json) {
        Gson gson = new Gson();
        // Screens gather in a new list that replaces screens only at the end, so a parse that
        // fails part way keeps the previous screens.
        List<ZappScreen> loaded = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("screens")) {
            ZappScreen screen = gson.fromJson(element, ZappScreen.class);
            // The same element is read a second time as a plain map, because screenMap is
            // transient and the first read leaves it unset. Gson turns numbers in that map into
            // Double, so 3 is kept as 3.0.
            screen.screenMap = gson.fromJson(element, new TypeToken<HashMap<String, Object>>() {}.getType());
            loaded.add(screen);
        }
        screens = loaded;
    }

    public ZappScreen getScreenForID(String screenId) {
        for (ZappScreen screen : screens) {
            // Returns the first match in layout order; a null screenId argument never matches.
            if (screen.screenId != null && screen.screenId.equals(screenId)) {
                return screen;
            }
        }
        return null;
    }

    /**
     * The component metadata of the screen with that id, or null when there is no such screen.
     */
    public ComponentMetaData getScreenMetaData(String screenId) {
        ZappScreen screen = getScreenForID(screenId);
        return screen != null ? componentRepository.getScreenMetaData(screen) : null;
    }

    /**
     * Gives an empty list, never null, when no screen has that type.
     */
    public List<ZappScreen> getScreenByType(String screenType) {
        List<ZappScreen> found = new ArrayList<>();
        for (ZappScreen screen : screens) {
            if (screen.screenType != null && screen.screenType.equals(screenType)) {
                found.add(screen);
            }
        }
        return found;
    }

    /**
     * The first screen marked home, or null.
     */
    public ZappScreen getHomeScreen() {
        for (ZappScreen screen : screens) {
            if (screen.isHome) {
                return screen;
            }
        }
        return null;
    }

    /**
     * The first screen marked as the home to show without a connection, or null.
     */
    public ZappScreen getHomeOfflineScreen() {
        for (ZappScreen screen : screens) {
            if (screen.isHomeOffline) {
                return screen;
            }
        }
        return null;
    }
}
