/*
 * Exposes a Java-backed send function to a LiquidPlayer JavaScript context and performs the HTTP
 * request that an XMLHttpRequest-style JS object asks for. send reads the headers and the method
 * from an XhrListener and runs the GET or POST on the RxJava io scheduler. It hands the response
 * string or the error back on the Android main thread. The listener is held weakly, and the JS
 * object is passed back with every callback so the listener can update that object.
 */
package com.calletro.jspipes;

import android.util.Log;

import com.calletro.util.UriParser;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ConnectionManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSValue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class JsXmlHttpRequest extends JSFunction {

    private static final String TAG = "JsXmlHttpRequest";
    private static final String X_WWW_FORM_URL_ENCODED = "application/x-www-form-urlencoded";
    private static final String CONTENT_TYPE = "Content-Type";

    /**
     * Weak so this function does not keep the listener alive; each result callback checks for null
     * and drops the result once the listener has been collected.
     */
    private WeakReference<XhrListener> listener;
    /**
     * The JS request object; it is handed back unchanged to every listener callback so the
     * listener knows which object to update.
     */
    private JSValue jsValue;
    private String url;

    private void changeState(int state) {
        XhrListener xhrListener = listener.get();
        if (xhrListener != null) {
            xhrListener.onReadyStateChange(state, jsValue);
        }
    }

    JsXmlHttpRequest(JSContext context, JSValue jsValue, String url, XhrListener xhrListener) {
        // The name given to JSFunction binds calls from JavaScript to this class's send method.
        super(context, "send");
        this.jsValue = jsValue;
        this.url = url;
        listener = new WeakReference<>(xhrListener);
    }

    /**
     * caller is the argument JavaScript passed to send; its string form is used as the POST body.
     */
    public void send(JSValue caller) throws APException.APConnectionException {

        Log.d(TAG, "sending request");

        // Headers are read once, on the calling thread, before the request is scheduled.
        final Map<String, String> headers = listener.get().getHeaders();

        // Runs on an io thread once subscribed; any exception thrown here, including from the
        // client, is routed to subscriber.onError instead of escaping.
        Observable.OnSubscribe<String> callableResult = subscriber -> {
            try {
                ConnectionManager.HttpClientContract httpsClient = ConnectionManager.getGeneralClient();
                String response = null;

                // Only GET and POST are handled; any other method string leaves response null, and
                // null is emitted as the result.
                if ("GET".equals(listener.get().getHttpMethod())) {
                    response = httpsClient.doGet(url, headers);
                }

                if ("POST".equals(listener.get().getHttpMethod())) {
                    // The lookup uses the exact key Content-Type, while the value is compared
                    // ignoring case; a form body such as a=1&b=2 is split into a parameter map,
                    // and any other body is sent as a raw string.
                    if (X_WWW_FORM_URL_ENCODED.equalsIgnoreCase(headers.get(CONTENT_TYPE))) {
                        Map<String, String> bodyParams = new UriParser().splitQuery(caller.toString());
                        response = httpsClient.doPost(url, bodyParams, headers);
                    } else {
                        response = httpsClient.doPost(url, caller.toString(), headers);
                    }
                }

                subscriber.onNext(response);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        };

        // observeOn moves both callbacks to the main thread, so listener callbacks from send run
        // on the Android main thread.
        Observable.create(callableResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            XhrListener xhrListener = listener.get();
                            if (xhrListener != null) {
                                xhrListener.deliverOkResponse(response, jsValue);
                            }
                        },
                        throwable -> {
                            XhrListener xhrListener = listener.get();
                            if (xhrListener != null) {
                                xhrListener.onError(throwable, jsValue);
                            }
                            // Logged even when the listener has been collected, so the failure
                            // still shows up in the log.
                            Log.e(TAG, "http request exception", throwable);
                        }
                );
    }

    /**
     * Supplies the request configuration and receives the outcome; send calls getHeaders first,
     * getHttpMethod inside the background work, then deliverOkResponse or onError.
     */
    interface XhrListener {
        /**
         * JavaScript object represents XMLHttpRequest.DONE constant
         */
        int STATE_DONE = 4;

        /**
         * Get a HTTP Headers map
         *
         * @return A map Header -> Value
         */
        Map<String, String> getHeaders();

        /**
         * @return A HTTP request method - GET. POST etc.
         */
        String getHttpMethod();

        /***
         * @param state State of the JavaScript xhr obj, need to set according to network layer result
         * @param xhr XMLHttpRequest JavaScript obj
         */
        void onReadyStateChange(int state, JSValue xhr);

        /**
         * Notify about error
         * @param e Unexpected exception during the request
         * @param xhr XMLHttpRequest JavaScript obj
         */
        void onError(Throwable e, JSValue xhr);

        /**
         * Deliver a successful response to JS
         * @param response The response string
         * @param xhr XMLHttpRequest JavaScript obj
         */
        void deliverOkResponse(String response, JSValue xhr);

    }
}
