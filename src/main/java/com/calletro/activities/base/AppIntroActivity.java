/*
 * Runs the launch screen. onCreate decides whether to show the intro at all and, when an intro
 * video resource exists, plays it. It then starts account, JS pipes bundle, React Native bundle,
 * plugin and localization loading, which may finish in any order. Each load sets its own
 * AtomicBoolean and calls loadingTasksFinish, and only when all five are set does it move on to
 * the subclass's performAdditionalLoading. A second gate, runPreloader, waits for the video,
 * onDataLoadingFinished, the plugins and any startup hook plugins before loading the preloader
 * view. When the preloader finishes, URL scheme data is handled, and the subclass's
 * onIntroFinished ends the intro.
 */
package com.calletro.activities.base;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calletro.app.AppReactNativeHost;
import com.calletro.app.CustomApplication;
import com.calletro.authprovider.AuthenticationProviderUtil;
import com.calletro.identityservice.exception.APDeviceIdException;
import com.calletro.jspipes.JSManager;
import com.calletro.listeners.results.BooleanListener;
import com.calletro.loader.IntroLoader;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.loader.json.APPluginsLoader;
import com.calletro.model.APAccount;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.reactnative.ReactNativeManager;
import com.calletro.reactnative.utils.BundleRepository;
import com.calletro.session.SessionStorage;
import com.calletro.storage.LocalStorage;
import com.calletro.storage.SharedPreferencesRepository;
import com.calletro.util.APConnectivity;
import com.calletro.util.APCrashUtil;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.OSUtil;
import com.calletro.util.PermissionsUtil;
import com.calletro.util.ReloadManager;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.push.PushUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.ApplicationPreloader;
import com.calletro.util.ui.PreloaderListener;
import com.calletro.zapp.loader.LocalizationLoader;
import com.calletro.zapp.model.APAppMetaData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AppIntroActivity extends AppCompatActivity implements IAPBrokerListener, APDebugUtil.DebugDialogListener, PreloaderListener {

    /**
     * A result for this request code re-runs the URL scheme check instead of ending the intro at
     * once.
     */
    public static final int INTERSTITIAL_REQUEST_CODE = 388;
    /** The requests whose results finish the intro. */
    protected static final List<Integer> INTRO_ENDING_REQUESTS = Arrays.asList(333, 334, 335, 336, 338, 339, 340, 341);
    /**
     * A resource key passed as the rationale to PermissionsUtil.requestPermission.
     */
    private static final String DEVICE_ID_PERMISSION_RATIONALE = "intro_activity_read_phone_state_rationale";
    public VideoView intro;
    public AnalyticsStorage analyticsStorage;
    protected View splashContainer;
    protected IntroLoader introLoader;

    protected APAccount account;
    protected boolean isConnected;
    protected boolean wasApplicationDataLoaded;
    protected ApplicationPreloader preloaderView;
    /**
     * Starts true so that runPreloader does not wait when there is no intro. onCreate clears it
     * only when an intro resource exists, and onIntroVideoFinished or onStop set it back.
     */
    protected boolean introVideoHasRun = true;
    /**
     * Set in onPreloaderFinish. onRestart retries runPreloader only while this is still false.
     */
    protected boolean preloaderFinished = false;

    // Barrier flag waiting until plugins load is complete
    protected AtomicBoolean pluginsBarrierFlag = new AtomicBoolean(false);
    /**
     * The number of hook plugins whose executeOnStartup has not yet called back. It is set to the
     * list size in displayOnLaunchHookPlugin and counted down by checkHookExecutionStartUp.
     */
    protected AtomicInteger hookPluginStartUpLoads = new AtomicInteger();
    /**
     * Set immediately when pipes are disabled, otherwise set by the JS bundle load.
     */
    protected AtomicBoolean pipesBundleBarrierFlag = new AtomicBoolean(false);
    protected AtomicBoolean localizationBarrierFlag= new AtomicBoolean(false);
    /**
     * Set by loadReactNativeBundle when the single bundle is fetched, or right away in
     * multi-bundle mode.
     */
    protected AtomicBoolean reactNativeLoaded = new AtomicBoolean(false);

    /**
     * Starts true so that runPreloader is not blocked when there are no hook plugins.
     * displayOnLaunchHookPlugin clears it for each non-null hook.
     */
    private boolean hookPluginFinished = true;

    /**
     * The core-data gate of loadingTasksFinish, set by onCoreDataLoaded.
     */
    protected AtomicBoolean introLoaded = new AtomicBoolean(false);


    @Override
    public void onDataRecieved(HashMap<String, Integer> dataHash) {
        APDebugUtil.setServerProperties(dataHash);
        proceedPostDebugDialogLogic();
    }

    private void proceedPostDebugDialogLogic() {
        // With no connection nothing is fetched; a cached loading sequence skips straight to the
        // follow-up loading. The stored values are ready either way.
        LocalStorage.INSTANCE.init(new SharedPreferencesRepository(getApplicationContext()));
        SessionStorage.INSTANCE.init(this);
        if (!isConnected) {
            handleOfflineMode();
        } else {
            // Online, the loads below all start together and report back in any order through
            // loadingTasksFinish.
            loadIntro();
            if (AppData.isZappPipesEnabled()) {
                loadJSBundle();
            } else {
                // With pipes disabled, this barrier is opened here. Nothing else would set it, so
                // loadingTasksFinish would never pass.
                pipesBundleBarrierFlag.set(true);
            }
            loadReactNativeBundle();
            loadPlugins();
            loadLocalization();
        }
    }

    /**
     * Offline, with a cached sequence, this jumps straight to the follow-up loading and bypasses
     * loadingTasksFinish and its five flags.
     */
    private void handleOfflineMode() {
        if (AppData.isLoadingSequenceCached()) {
            // No plugins are loaded offline, so the preloader gate must not wait for them.
            pluginsBarrierFlag.set(true);
            performAdditionalLoadingWithReact();
        } else {
            Exception exception = new Exception("The device is offline - first launch of the app version");
            // On an offline first launch of this app version, there is nothing cached to run from,
            // so loading fails through GeneralExceptionHandler.
            onApplicationDataLoadFailed(exception);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isConnected = APConnectivity.isConnected(this);
        Uri uriSchemeData = getSchemeData();
        PushUtil.sendNotificationAnalyticsParams(getIntent());
        // A scheme counts only when the intent carries URL scheme data and UrlSchemeUtil accepts
        // its string form.
        boolean isSupportedScheme = uriSchemeData != null && (UrlSchemeUtil.isSupportedScheme(uriSchemeData.toString()));
        // True when the intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT set.
        boolean isLauncherIntent = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        
        // The intro runs for a supported deep link, for any intent not brought to front, or when
        // this activity is the task root. For example, a brought-to-front intent with no supported
        // scheme, in an activity that is not the task root, just finishes.
        if (isSupportedScheme || !isLauncherIntent || isTaskRoot()) {
            APUIUtils.hidingStatusBar(this);
            setContentView(OSUtil.getLayoutResourceIdentifier("intro"));
            ((CustomApplication) CustomApplication.getAppContext())
                    .getAnalyticsStorageComponent()
                    .inject(this);
            // The preloader reports its start, finish, video end and errors back through this
            // activity's PreloaderListener methods.
            preloaderView = findViewById(OSUtil.getResourceId("preloader_view"));
            preloaderView.setListener(this);
            splashContainer = findViewById(OSUtil.getResourceId("splash_container"));
            introLoader = new IntroLoader(this);

            if (hasIntro()) {
                int introResource = OSUtil.getRawResourceIdentifier("intro");
                // The tablet video is used only on a tablet and only when an intro_tablet resource
                // exists with a positive id. Otherwise the phone video plays.
                if (OSUtil.isTablet() && OSUtil.getRawResourceIdentifier("intro_tablet") > 0) {
                    introResource = OSUtil.getRawResourceIdentifier("intro_tablet");
                }
                final Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + introResource);

                // Clearing this makes runPreloader wait for onIntroVideoFinished.
                introVideoHasRun = false;
                preloaderView.showIntro(uri, this);
            }
            // When the dialog is shown, startup continues in onDataRecieved once the user picks
            // servers.
            if (APDebugUtil.shouldShowDialog()) {
                APDebugUtil.showDebugDialog(this, this);
            } else {
                HashMap<String, Integer> serverProperties = null;
                // don't show dialog - pick servers from properties when forced
                if(Boolean.parseBoolean((AppData.getProperty("force_servers_from_properties")))){
                    serverProperties = APDebugUtil.getPropertiesServerData();
                }

                APDebugUtil.setServerProperties(serverProperties);
                proceedPostDebugDialogLogic();
            }
        } else {
            // Any other launch ends without building the intro, so splashContainer and introLoader
            // stay null.
            finish();
        }
    }

    //run loader only when window focusEvent changed for the first time
    boolean animationHasRun = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation starts only on the first gain of focus. splashContainer is null when
        // onCreate finished early, so nothing starts then.
        if (hasFocus == true) {
            if (animationHasRun == false && splashContainer!=null) {
                animationHasRun = true;
                View view = splashContainer.findViewById(OSUtil.getResourceId("loading_animation"));
                if (view != null) {
                    // This assumes the loading_animation view is an ImageView whose drawable is an
                    // AnimationDrawable.
                    AnimationDrawable loadingAnimation = (AnimationDrawable) ((ImageView) view).getDrawable();
                    loadingAnimation.start();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to the activity, the gate is re-checked. Because onStop has set
        // introVideoHasRun, it no longer waits for the interrupted video.
        if (hasIntro() && !preloaderFinished) {
            runPreloader();
        }
    }

    private boolean hasIntro() {
        // A positive raw resource id is taken to mean the intro video exists.
        return OSUtil.getRawResourceIdentifier("intro") > 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // App data is written on every pause, and again when the preloader finishes.
        AppData.persistAppData(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A video stopped by leaving the screen is treated as having played. The URL scheme
        // listener added in checkURLSchemePolicy is removed here.
        introVideoHasRun = true;
        APMessageBroker.getInstance().removeListener(UrlSchemeUtil.URL_SCHEME_HANDLED_EVENT, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // introLoader is null when onCreate finished without building the intro.
        if (introLoader != null) {
            introLoader.cancel();
        }

        // This pairs with the registration made in loadingTasksFinish.
        ReloadManager.getInstance().unregisterLocalizationReloadEvent(this);
    }

    public void onCoreDataLoaded() {
        // Marks the core-data barrier and re-checks the combined gate, which passes only if the
        // other four loads are already done.
        introLoaded.set(true);
        loadingTasksFinish();

        //init crash log system id
        APCrashUtil.setCrashLogSystemId(AppData.getAPAccount().getCrash_log_system_id());
    }


    /**
     * Opens the wasApplicationDataLoaded part of the preloader gate. The account kept here is
     * later handed to the preloader view by runPreloader.
     */
    public void onDataLoadingFinished() {
        wasApplicationDataLoaded = true;
        account = AppData.getAPAccount();
        runPreloader();
        AuthenticationProviderUtil.deleteUnUsedTokens(account.getAuthenticationProviders());
    }

    private void loadLocalization() {

        APAppMetaData apAppMetaData = APAccountLoader.createMetaData();

        LocalizationLoader localizationLoader = new LocalizationLoader(apAppMetaData);

        // The same subscription is made again on LOCALIZATION_RELOAD_EVENT, so both callbacks can
        // run more than once.
        localizationLoader.load().subscribe( jsonMap -> {

            // The received map is stored as a new HashMap.
            AppData.setLocalizationStrings(new HashMap<>(jsonMap));
            // A reload (LOCALIZATION_RELOAD_EVENT) only refreshes the strings; the follow-up loading
            // runs once, for the first load.
            if (!localizationBarrierFlag.getAndSet(true)) {
                loadingTasksFinish();
            }
        }, ex -> {

            // For legacy apps a localization error is not reported, and loading goes on.
            if(!AppData.isLegacyApp()){
                onApplicationDataLoadFailed(new Exception(ex));
            } else {
                localizationBarrierFlag.set(true);
                loadingTasksFinish();
            }
        });

    }

    /**
     * Shares this activity's lock with checkHookExecutionStartUp. All four conditions must hold:
     * the video has played (or there is none), onDataLoadingFinished has run, plugins have loaded,
     * and every hook plugin has called back.
     */
    synchronized protected void runPreloader() {
        if (introVideoHasRun && wasApplicationDataLoaded && pluginsBarrierFlag.get() && hookPluginFinished) {
            pushProvidersInit();
            preloaderView.setAPAccount(account);
            preloaderView.loadView();
        }
    }

    synchronized protected void checkHookExecutionStartUp() {
        // For example, with three hooks the count starts at 3, and only the third callback brings
        // it to 0 and opens the gate.
        if(hookPluginStartUpLoads.decrementAndGet() == 0) {
            hookPluginFinished = true;
            runPreloader();
        }
    }

    private void pushProvidersInit() {
        // Push providers are started with the application context only once the preloader is about
        // to load.
        PushManager.initPushProviders(CustomApplication.getAppContext());
    }

    @Override
    public void onPreloaderStart() {
    }

    @Override
    public void onPreloaderFinish() {
        // Stops onRestart from running the preloader gate again.
        preloaderFinished = true;
        AppData.persistAppData(this);
        checkURLSchemePolicy();
    }

    @Override
    public void handlePreloaderException(Exception e) {
    }

    private void checkURLSchemePolicy() {
        // The listener is added before handleUrlSchemeData runs, so a URL_SCHEME_HANDLED_EVENT
        // raised during handling can reach onBrokerEventOccurred.
        APMessageBroker.getInstance().addListener(UrlSchemeUtil.URL_SCHEME_HANDLED_EVENT, this);

        // When handleUrlSchemeData returns false, the intro ends now. Otherwise it ends on the
        // broker event or on a later activity result.
        if (!UrlSchemeUtil.handleUrlSchemeData(this, UrlSchemeUtil.parseData(UrlSchemeUtil.getUrlSchemeData(getIntent())), true)) {
            onIntroFinished();
        }
    }

    /**
     * Called once the loads are done (or straight away offline with a cached sequence), after the
     * React instance is ready in single-bundle mode.
     */
    public abstract void performAdditionalLoading();

    /**
     * Can be reached from several paths: no scheme data, the broker event, dismissal of the
     * no-feed dialog, and intro-ending activity results.
     */
    protected abstract void onIntroFinished();

    @Override
    public void onBrokerEventOccurred(Integer action, Object object) {
        if (UrlSchemeUtil.URL_SCHEME_HANDLED_EVENT == action) {
            // A Feed item shows a no-active-feed dialog after a 200 ms delay. Any other item type
            // ends the intro at once.
            if (UrlSchemeUtil.UrlScheme.ItemType.Feed.equals(object)) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer task runs on the timer's own thread, so the dialog is posted
                        // back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dialog dialog = UrlSchemeUtil.showNoFeedActiveDialog(AppIntroActivity.this, null);
                                // Cancelling also dismisses, so the dismiss listener alone ends
                                // the intro, once, whichever way the dialog is closed.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        onIntroFinished();
                                    }
                                });
                            }
                        });

                    }
                }, 200);

            } else {
                onIntroFinished();
            }

        } else if (ReloadManager.LOCALIZATION_RELOAD_EVENT == action){
            // A localization reload only refetches the strings, because the barrier flag is
            // already set.
            loadLocalization();
        }
    }

    @Override
    public void onIntroVideoFinished() {
        // Opens the video part of the preloader gate.
        introVideoHasRun = true;
        runPreloader();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the listed request codes ends the intro, whatever the result code.
        if (INTRO_ENDING_REQUESTS.contains(requestCode)) {
            onIntroFinished();
        }
        if (requestCode == INTERSTITIAL_REQUEST_CODE) {
            // After an interstitial closes, the scheme check runs again and ends the intro if
            // there is nothing to handle.
            checkURLSchemePolicy();
        }
    }

    public void onApplicationDataLoadFailed(Exception e) {
        // Trigger general exception handler
        GeneralExceptionHandler.handleException(this, e);
    }

    public Uri getSchemeData() {
        return UrlSchemeUtil.getUrlSchemeData(getIntent());
    }

    /**
     * Handling Read Phone state permissions flow
     */
    private void loadIntro() {
        // The permission is asked for only when the Android ID is not valid. Otherwise the account
        // loads straight away.
        if (IsReadPhoneStatePermissionRequired()) {
            // Request the permission
            PermissionsUtil.requestPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE}, DEVICE_ID_PERMISSION_RATIONALE,
                    new PermissionResponseListener(introLoader));
        } else {
            loadAccount();
        }
    }

    private void loadAccount() {
        introLoader.load();
    }


    /**
     * Receives the permission result and starts the captured IntroLoader only when
     * READ_PHONE_STATE was granted.
     */
    private class PermissionResponseListener implements PermissionsUtil.PermissionRequestListener {
        private IntroLoader introLoader;

        public PermissionResponseListener(IntroLoader introLoader) {
            this.introLoader = introLoader;
        }

        @Override
        public void onPermissionResponse(Map<String, Boolean> permissions) {
            // For this activity only one permission expected
            Boolean isGranted = permissions.get(Manifest.permission.READ_PHONE_STATE);
            // A missing entry gives null, and Boolean.TRUE.equals treats null as denied.
            if (Boolean.TRUE.equals(isGranted)) {
                introLoader.load();
            } else {
                // A refusal stops loading with APDeviceIdException through the general handler.
                onApplicationDataLoadFailed(new APDeviceIdException());
            }
        }
    }

    private void displayOnLaunchHookPlugin() {
        List<ApplicationLoaderHookUpI> hookUpIList = PluginManager
                .getInstance()
                .getHookPluginList();

        // A null or empty list leaves hookPluginFinished true and the counter at zero, so the gate
        // does not wait.
        if (hookUpIList != null && hookUpIList.size() > 0) {
                hookPluginStartUpLoads.set(hookUpIList.size());
            for (ApplicationLoaderHookUpI hookUpI : hookUpIList) {
                if (hookUpI != null) {
                    hookPluginFinished = false;
                    // Each hook reports completion through checkHookExecutionStartUp, which counts
                    // down the shared counter.
                    hookUpI.executeOnStartup(this, this::checkHookExecutionStartUp);
                }
            }
        }
    }

    private boolean IsReadPhoneStatePermissionRequired() {

        return !OSUtil.isAndroidIdValid(OSUtil.getAndroidId(getApplicationContext()));
    }

    private void loadPlugins() {
        APPluginsLoader loader = new APPluginsLoader(getApplicationContext(), new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object data) {
                // The loader's result is cast to String and used as the remote plugin
                // configuration.
                onPluginsLoaded((String) data);
            }

            @Override
            public void handleException(Exception e) {
                //just finish
                finishLoading(null);
            }

            public void onPluginsLoaded(String data) {
                finishLoading(data);
            }

            /**
             * Just finish the final cycle
             *
             * @param data - remote plugin configuration, may be null
             */
            private void finishLoading(String data) {
                if (data != null) {
                    PluginManager.getInstance().setRemotePluginConfiguration(data);
                }
                // Players are set up after any remote configuration has been applied.
                PlayersManager.init(PluginManager.getInstance());
                // Hooks are started, and hookPluginFinished cleared, before pluginsBarrierFlag is
                // set, so runPreloader cannot pass before the hook callbacks.
                displayOnLaunchHookPlugin();
                //mark plugins loaded
                pluginsBarrierFlag.set(true);
                loadingTasksFinish();
            }

        });
        // Starts the query. The listener above then completes the plugins barrier on success or on
        // error.
        loader.doQuery();
    }

    private void loadingTasksFinish() {
        // All five loads must have reported. The reload listener is registered only here, once the
        // first full load is done.
        if (pluginsBarrierFlag.get() && introLoaded.get() && pipesBundleBarrierFlag.get() && localizationBarrierFlag.get() &&
                reactNativeLoaded.get()) {
            ReloadManager.getInstance().registerLocalizationReloadEvent(this);
            performAdditionalLoadingWithReact();
        }
    }

    private void performAdditionalLoadingWithReact() {
        // In single-bundle mode, performAdditionalLoading waits until the React instance reports
        // back, whatever the boolean result.
        if (APUIUtils.isSingleBundleReactNative()) {
            initReactManagerInstance(new BooleanListener() {
                @Override
                public void onResult(boolean result) {
                    performAdditionalLoading();
                }
            });
        } else {
            performAdditionalLoading();
        }
    }

    private void initReactManagerInstance(BooleanListener listener) {
        ((CustomApplication) getApplication()).reactNativeHost = new AppReactNativeHost(getApplication());
        ReactNativeManager sharedInstance = ReactNativeManager.sharedInstance;
        sharedInstance.injectReactInstanceManager(((CustomApplication) getApplication()).reactNativeHost.getReactInstanceManager(), listener);
        sharedInstance.start(getApplication());
    }

    private void loadReactNativeBundle() {

        BundleRepository bundleManager = new BundleRepository(this);

        if (APUIUtils.isSingleBundleReactNative()) {
            // The bundle URL is built from the data sources path, the single bundle version and
            // the JS bundle file name. A null URL fails loading below.
            String bundleUrl = APAppMetaData.buildUrl(AppReactNativeHost.DATA_SOURCES_PATH, APUIUtils.getSingleBundleVersion(), AppReactNativeHost.JS_BUNDLE_FILE_NAME);

            if (bundleUrl != null) {
                // The success callback opens the React Native barrier. Both callbacks return null
                // because their callback type requires a return value.
                bundleManager.fetchReactNativeBundlePathAsync(bundleUrl, o -> {
                    reactNativeLoaded.set(true);
                    loadingTasksFinish();
                    return null;
                }, e -> {
                    onApplicationDataLoadFailed(e);
                    return null;
                });
            } else {
                onApplicationDataLoadFailed(new Exception("Single bundle url can not be null"));
            }

        } else {
            // In multi-bundle mode the fetch is started and the barrier is opened immediately,
            // without waiting for it to finish.
            bundleManager.fetchAllReactNativeBundles();
            reactNativeLoaded.set(true);
            loadingTasksFinish();
        }
    }

    private void loadJSBundle() {

        // Only a delivered JS bundle configuration opens the pipes barrier. An error fails loading
        // instead.
        JSManager.getInstance().getJSBundleLoaderObservable().subscribe(config -> {
            pipesBundleBarrierFlag.set(true);
            loadingTasksFinish();
        }, ex -> {
            onApplicationDataLoadFailed(new Exception(ex));
        });
    }

    /**
     * Lets subclasses re-check the preloader gate.
     */
    protected void checkStatusAndProceed() {
        runPreloader();
    }

}
