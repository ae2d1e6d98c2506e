/*
 * Base for loaders that fetch a URL as GET or POST and deserialize the JSON reply into an instance
 * of the concrete loader class. loadBean notifies the listener and runs the request from
 * APLoaderObservableImpl on an io thread. The reply is parsed on the main thread and passed to
 * handleLoadResult, and getBean of the parsed loader is then reported to the listener. Static
 * helpers build query URLs, signing the parameters first when asked to.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.loader.json.interactors.APLoaderObservableImpl;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Base class for performing network queries and parsing the returned json into models.<br />
 * The request is a GET, unless the loader was created with doPost set, in which case it is a POST.
 */
public abstract class APLoader {

    protected transient APModel bean;
    /**
     * Read when getLoaderObservable builds the request, so entries must be added before then.
     */
    protected transient Map<String, String> headers = new HashMap<String, String>();
    protected transient AsyncTaskListener asyncTaskListener;
    private transient boolean doPost = false;
    /**
     * Set only by the listener constructors; after the no-argument constructor both TAG and
     * asyncTaskListener stay null.
     */
    protected transient String TAG;

    /**
     * The url this loader queries.
     */
    protected transient String queryUrl;

    public APLoader() {
    }

    public APLoader(AsyncTaskListener listener) {
        super();
        TAG = this.getClass().getSimpleName();
        this.asyncTaskListener = listener;
    }

    public APLoader(AsyncTaskListener listener, boolean post) {
        this(listener);
        // doPost is fixed here at construction, and no other method changes it.
        this.doPost = post;
    }

    /**
     * call this to prepare a url with the included data map as unsigned query params.
     */
    protected String prepareQueryURL(String url, Map<String, String> data) {
        return prepareQueryURL(TAG, url, data, this);
    }

    /**
     * Use this method for queries which do not need to be signed.
     *
     * @param url  GET url
     * @param data data
     * @return string url including the params that conforms with regular GET requests
     */
    public static String prepareQueryURL(String TAG, String url, Map<String, String> data,
                                         APLoader loader) {
        return prepareQueryURL(TAG, url, data, false, loader);
    }

    public static String prepareQueryURL(String TAG, String url, Map<String, String> data,
                                         boolean isSigned, APLoader loader) {
        String query = null;
        // Signed queries append the signed map without URL encoding, while unsigned ones go
        // through the encoding helper.
        if (isSigned) {
            query = prepareUrlWithRequestSignatureParams(url, data, loader);
        } else {
            query = prepareUrlWithoutRqeustSigning(url, data);
        }
        APLogger.debug(TAG, "prepareQueryURL " + query);
        return query;
    }

    private static String prepareUrlWithRequestSignatureParams(String url, Map<String, String> data,
                                                               APLoader loader) {
        StringBuffer sb = new StringBuffer(url);
        // The map returned by signing replaces data, so that returned map, not the caller's, is
        // what gets appended.
        data = APLoaderRequestsHelper.signRequestParams(url, data, loader);
        String mapAsString = APLoaderRequestsHelper.prepareUrlParamsWithoutEncoding(data);
        sb.append("?").append(mapAsString);
        return sb.toString();
    }

    private static String prepareUrlWithoutRqeustSigning(String url,
                                                         Map<String, String> data) {
        StringBuffer sb = new StringBuffer(url);
        String mapAsString = APLoaderRequestsHelper.prepareUrlParams(data);
        sb.append("?").append(mapAsString);
        return sb.toString();
    }

    public void loadBean() {
        // onTaskStart fires on the caller's thread before any network work starts.
        asyncTaskListener.onTaskStart();
        Observable<APLoader> loaderObservable = getLoaderObservable();
        loadBean(loaderObservable);
    }

    /**
     * Takes an already built observable; unlike loadBean() it does not call onTaskStart.
     */
    void loadBean(Observable<APLoader> loaderObservable) {
        loaderObservable.subscribe(new Action1<APLoader>() {
                                       @Override
                                       public void call(APLoader loader) {
                                           handleResult(loader);
                                       }

                                       public void handleResult(APLoader result) {
                                           // handleLoadResult runs before onTaskComplete, so any
                                           // state it sets is in place when the listener receives
                                           // getBean of the parsed loader.
                                           handleLoadResult(result);
                                           asyncTaskListener.onTaskComplete(result.getBean());
                                       }
                                   },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {
                        // Every failure, including a ClassCastException from the map step, reaches
                        // the listener wrapped in a plain Exception.
                        asyncTaskListener.handleException(new Exception(error));
                    }
                });
    }

    public Observable<APLoader> getLoaderObservable() {
        // doPost, queryUrl and headers are read at this point, so they must be set before this
        // method is called.
        return new APLoaderObservableImpl(doPost, queryUrl, headers)
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Object, APLoader>() {
                    @Override
                    public APLoader call(Object json) {
                        return toLoader((String) json);
                    }

                    public APLoader toLoader(String json) {
                        return fromJson(json);
                    }
                });
    }

    protected static String getAISBundleId() {

        String bundleIdentifier = AppData.getProperty("alternativeBundleId");

        // A null or empty property falls back to the app's package name.
        if (StringUtil.isEmpty(bundleIdentifier)) {
            bundleIdentifier = OSUtil.getPackageName();
        } else {
            // Remove a trailing "android" from the bundle id
            if (bundleIdentifier.endsWith("android")) {
                // 7 is the length of "android"; e.g. x.y.appandroid becomes x.y.app.
                bundleIdentifier = bundleIdentifier.substring(0, bundleIdentifier.length() - 7);
            }
        }
        return bundleIdentifier;
    }

    protected APLoader fromJson(String json) {
        // Builds a new instance of the runtime subclass from the JSON instead of filling this one,
        // which is why handleLoadResult receives it as a separate loader.
        return SerializationUtils.fromJson(json, this.getClass());
    }

    protected abstract void handleLoadResult(APLoader loader);

    public abstract APModel getBean();
}
