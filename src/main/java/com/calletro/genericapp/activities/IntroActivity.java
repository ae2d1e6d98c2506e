/*
 * Drives the launch screen's loading as a chain of callbacks. performAdditionalLoading loads the
 * UI-builder screens first when the app is a UI-builder one. loadNavigation then preloads the root
 * content, and preloadToolbar sets up the toolbar and, for a legacy toolbar, its data. Last,
 * onApplicationReady waits for every startup hook. Each step starts the next only from its success
 * callback, and any failure goes to onApplicationDataLoadFailed. The launch screen then opens
 * GenericMainFragmentActivity, and mainScreenStarted keeps that to one start, whether it comes
 * from onIntroFinished or from a link's screen.
 */
package com.calletro.genericapp.activities;

import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.genericapp.zapp_root.ZappNavigationDataManager;
import com.calletro.listeners.results.SuccessListener;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.util.AppData;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The launcher: the launch screen, which opens the main screen once the app is loaded.
 */
public class IntroActivity extends AppIntroActivity {

    /**
     * The follow-up loading: the UI-builder screens, the root navigation's content, the legacy
     * toolbar's collections when the toolbar is a legacy one, then the hooks' application-ready work.
     */
    @Override
    public void performAdditionalLoading() {
        if (AppData.isUIBuilder()) {
            ScreensManager.getInstance().loadScreens(this, new SuccessListener() {
                @Override
                public void onSuccess() {
                    loadNavigation();
                }

                @Override
                public void onError(Exception e) {
                    onApplicationDataLoadFailed(e);
                }
            });
        } else {
            loadNavigation();
        }
    }

    private void loadNavigation() {
        // Toolbar data read for screens of an earlier load is dropped.
        ZappNavigationDataManager.getInstance().clearCachedNavigationMetaData();
        RootManager.getInstance().preloadContent(new RootActivityManager.PreloadListener() {
            @Override
            public void onPreloadReady() {
                preloadToolbar();
            }

            @Override
            public void handleException(Exception e) {
                onApplicationDataLoadFailed(e);
            }
        });
    }

    private void preloadToolbar() {
        ToolbarManager toolbarManager = ToolbarManager.getInstance();
        toolbarManager.setNavigationDataManager(ZappNavigationDataManager.getInstance());
        // A non-legacy toolbar needs no preloaded data, so the app is ready at once.
        if (!toolbarManager.isLegacy()) {
            onApplicationReady();
            return;
        }
        toolbarManager.preloadLegacyData(this, new NavigationDataLoader(), new SuccessListener() {
            @Override
            public void onSuccess() {
                onApplicationReady();
            }

            @Override
            public void onError(Exception e) {
                onApplicationDataLoadFailed(e);
            }
        });
    }

    /**
     * The app is loaded: the startup hook plugins do their part (the ad plugin fetches its
     * configuration), and the loading ends once each has called back.
     */
    private void onApplicationReady() {
        List<ApplicationLoaderHookUpI> hooks = PluginManager.getInstance().getHookPluginList();
        // The count holds one per hook plus one for this method's own call at the end, and only
        // the last decrement reaches 0. Example: with two hooks it starts at 3, and whichever of
        // the three calls comes last finishes the loading. The extra count means a hook that calls
        // back at once cannot finish the loading before the rest have started.
        AtomicInteger pending = new AtomicInteger(hooks.size() + 1);
        HookListener listener = () -> {
            if (pending.decrementAndGet() == 0) {
                // A launch screen closed in the meantime has nothing more to load.
                runOnUiThread(() -> {
                    if (!isDestroyed()) {
                        onDataLoadingFinished();
                    }
                });
            }
        };
        for (ApplicationLoaderHookUpI hook : hooks) {
            hook.executeOnApplicationReady(getApplicationContext(), listener);
        }
        // Takes the extra count; with no hooks, this call alone reaches zero.
        listener.onHookFinished();
    }

    /**
     * Set before the main screen is started and never reset, so at most one main screen is started
     * per launch screen.
     */
    private boolean mainScreenStarted;

    /**
     * A screen that the launch's link opens, once the app is loaded, goes above the main screen,
     * so that back from it returns there, unless the launch screen waits for its result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // preloaderFinished, INTRO_ENDING_REQUESTS and INTERSTITIAL_REQUEST_CODE come from
        // AppIntroActivity. Activity.startActivity also arrives here, with request code -1.
        if (preloaderFinished && !INTRO_ENDING_REQUESTS.contains(requestCode)
                && requestCode != INTERSTITIAL_REQUEST_CODE && !mainScreenStarted) {
            mainScreenStarted = true;
            // Both start together as one stack: the link's screen on top and the main screen under
            // it.
            startActivities(new Intent[]{new Intent(this, GenericMainFragmentActivity.class), intent}, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    protected void onIntroFinished() {
        if (!mainScreenStarted) {
            // Set before startActivity, because that call passes through the override above, which
            // could otherwise stack a main screen of its own.
            mainScreenStarted = true;
            startActivity(new Intent(this, GenericMainFragmentActivity.class));
        }
        // The launch screen closes whether or not it started the main screen here.
        finish();
    }
}
