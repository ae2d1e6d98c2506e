/*
 * Tests the React Native menu: a ReactRootView in a PopupWindow over the main screen. The native
 * side talks to JavaScript by emitting events on the React context, and JavaScript answers by
 * calling ZPTwoLevelRNViewModule methods. events flattens the emitted events into "name argument"
 * strings, so a whole sequence can be compared as one string. The @After hook clears the shared
 * state after each test.
 */
package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calletro.reactnative.ReactNativeManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/**
 * The React Native menu: a React view in a popup over the main screen, which talks with JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactMenuTest {

    @After
    public void reset() throws Exception {
        MainScreens.reset();
    }

    private static List<String> events(ReactContext react) {
        List<String> names = new ArrayList<>();
        for (Object[] event : react.getEmittedEvents()) {
            // Each emitted event is an array of the name and an optional argument. A null argument
            // leaves just the name, as in "onOpenMenu".
            names.add(event[0] + (event[1] != null ? " " + event[1] : ""));
        }
        return names;
    }

    @Test
    public void reactMenuShowsTheNavigationAndTakesItsItemsAndBackFromJavaScript() throws Exception {
        AppHost.serveOverlay(new File("stubs/data-variants/react-menu"));
        GenericMainFragmentActivity activity = main();
        assertEquals("home", screen(activity));
        ReactContext react = ReactNativeManager.sharedInstance.getReactInstanceManager().getCurrentReactContext();

        openMenu(activity);
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ReactRootView view = (ReactRootView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("rn_menu", view.getJSModuleName());
        // The menu receives the navigation as JSON in extraProps, including the news item's id.
        assertTrue(view.getAppProperties().getString("extraProps").contains("\"id\":\"menu-news\""));
        back(activity);
        // Hardware back does not close the menu. It is forwarded to JavaScript as
        // hardwareBackPress, after onSetCurrentEntry for home and onOpenMenu.
        assertTrue(menu.isShowing());
        assertEquals("[onSetCurrentEntry menu-home, onOpenMenu, hardwareBackPress]", events(react).toString());

        // Acts as JavaScript picking the news item. The app switches to news and emits onHideMenu
        // as the fourth event, but the popup stays open until hideMenuContainer is called.
        react.callMethod("ZPTwoLevelRNViewModule", "onItemSelected", "menu-news");
        AppHost.frames(activity, 500);
        assertEquals("news", screen(activity));
        assertEquals("onHideMenu", events(react).get(3));
        react.callMethod("ZPTwoLevelRNViewModule", "hideMenuContainer");
        AppHost.frames(activity, 500);
        assertFalse(menu.isShowing());
    }

    @Test
    public void aMenuOfItsOwnBundleWithoutAHomeItemSelectsNothing() throws Exception {
        // Gives the account an empty single_bundle_version so the menu runs its own bundle. It
        // also retargets the layout's home item to news, leaving no home item.
        AppHost.serveOverlay(new File("stubs/data-variants/react-menu"), ACCOUNT, "\"feedback_email\"", "\"single_bundle_version\": \"\", \"feedback_email\"",
                "layouts/calletro-demo/1.0/layout.json", "\"target\": \"home\"", "\"target\": \"news\"");
        GenericMainFragmentActivity activity = main();
        openMenu(activity);
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ReactRootView view = (ReactRootView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        // Only onOpenMenu is emitted; no item matches home, so no onSetCurrentEntry is sent. The
        // context comes from the view's own instance manager, because the menu runs its own
        // bundle.
        assertEquals("[onOpenMenu]", events(view.getReactInstanceManager().getCurrentReactContext()).toString());
    }
}
