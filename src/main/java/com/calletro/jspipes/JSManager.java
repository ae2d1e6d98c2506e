/*
 * Hosts the one JavaScript context that runs the data pipes and routes feed requests through it.
 * getJSBundleLoaderObservable must have emitted before get can work. On an IO thread it downloads
 * the bundle, builds a new context with localStorage and the XMLHttpRequest shim, evaluates the
 * bundle and stores the context in jsContext. get then calls the bundle's global provider with the
 * URL and two Java-backed functions. ResultFunction turns the returned JSON into an APAtomFeed and
 * ErrorFunction turns a code into an APAtomError; both post to the main thread through
 * mainHandler.
 */
package com.calletro.jspipes;

import android.os.Handler;
import android.os.Looper;

import com.calletro.atom.model.APAtomError;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.util.OSUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;
import com.calletro.zapp.model.APAppMetaData;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSException;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSValue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the app's JavaScript data pipes: a bundle, downloaded from the app's server, whose global
 * get(url, onResult, onError) provider fetches a data source (with XMLHttpRequest and
 * localStorage at hand) and hands back its atom feed as JSON, or an error with its code.
 */
public class JSManager {

    public static final String PIPES_PATH = "zapp_pipes";
    public static final String BUNDLE_FILE_NAME = "bundle.js";
    private static final String PROVIDER_FUNCTION = "get";

    private static JSManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until a bundle load succeeds; each successful load replaces it with a fresh context.
     */
    private JSContext jsContext;

    public interface JSManagerCallback {
        void onResult(Object response);

        void onError(APAtomError error);
    }

    public static synchronized JSManager getInstance() {
        if (instance == null) {
            instance = new JSManager();
        }
        return instance;
    }

    /**
     * Downloads and runs the bundle; emits its JavaScript context on the main thread once its
     * providers are ready.
     */
    public Observable<JSContext> getJSBundleLoaderObservable() {
        // fromCallable is cold, so every subscription downloads the bundle again and builds a new
        // context.
        return Observable.fromCallable(() -> {
            String url = APAppMetaData.buildUrl(PIPES_PATH, OSUtil.getAppVersion(OSUtil.getContext()), BUNDLE_FILE_NAME);
            if (url == null) {
                throw new IllegalStateException("No account for the pipes bundle");
            }
            String bundle = ConnectionManager.getGeneralClient().doGet(url, null);
            JSContext context = new JSContext();
            // The globals the bundle relies on are installed before evaluation, so its top-level
            // code can already reference them.
            JsLocalStorage.getLocalStorage(context);
            JsXmlHttpRequestObject.register(context);
            context.evaluateScript(bundle);
            jsContext = context;
            return context;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public JSContext getJSContext() {
        return jsContext;
    }

    /**
     * Asks the bundle's provider for the data source at url; the callback hears on the main
     * thread, with the parsed APAtomFeed or the error.
     */
    public void get(String url, JSManagerCallback callback) {
        // Before a bundle is loaded, the error is reported at once on the caller's thread, not
        // posted to the main thread.
        if (jsContext == null) {
            callback.onError(new APAtomError(0));
            return;
        }
        try {
            // The provider is called with no this value; a script error thrown during the call
            // surfaces as JSException and becomes code 0.
            JSValue provider = jsContext.property(PROVIDER_FUNCTION);
            ((JSFunction) provider.toObject()).call(null, url,
                    new ResultFunction(jsContext, callback), new ErrorFunction(jsContext, callback));
        } catch (JSException e) {
            callback.onError(new APAtomError(0));
        }
    }

    public class ResultFunction extends JSFunction {
        private final JSManagerCallback callback;

        ResultFunction(JSContext context, JSManagerCallback callback) {
            // LiquidCore's JSFunction(context, name) binds the JS function to the Java method with
            // that name, here onResult below.
            super(context, "onResult");
            this.callback = callback;
        }

        public void onResult(String json) {
            // Parsing runs on the thread the script calls from; only the delivery is posted.
            APAtomFeed feed = SerializationUtils.fromJson(json, APAtomFeed.class);
            mainHandler.post(() -> callback.onResult(feed));
        }
    }

    public class ErrorFunction extends JSFunction {
        private final JSManagerCallback callback;

        ErrorFunction(JSContext context, JSManagerCallback callback) {
            super(context, "onError");
            this.callback = callback;
        }

        public void onError(Integer code) {
            // A code the script leaves out arrives as null and is reported as 0.
            mainHandler.post(() -> callback.onError(new APAtomError(code != null ? code : 0)));
        }
    }
}
