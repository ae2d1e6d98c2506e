package com.calletro.genericapp.activities;

import android.content.Intent;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.genericapp.zapp_root.ZappNavigationDataManager;
import com.calletro.listeners.results.SuccessListener;
import com.calletro.util.AppData;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.toolbar.ToolbarManager;

/**
 * The launcher: the launch screen, which opens the main screen once the app is loaded.
 */
public class IntroActivity extends AppIntroActivity {

    /**
     * The follow-up loading: the UI-builder screens, the root navigation's content, then the
     * legacy toolbar's collections when the toolbar is a legacy one.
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
        if (!toolbarManager.isLegacy()) {
            onDataLoadingFinished();
            return;
        }
        toolbarManager.preloadLegacyData(this, new NavigationDataLoader(), new SuccessListener() {
            @Override
            public void onSuccess() {
                onDataLoadingFinished();
            }

            @Override
            public void onError(Exception e) {
                onApplicationDataLoadFailed(e);
            }
        });
    }

    @Override
    protected void onIntroFinished() {
        startActivity(new Intent(this, GenericMainFragmentActivity.class));
        finish();
    }
}
