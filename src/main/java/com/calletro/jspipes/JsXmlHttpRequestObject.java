/*
 * Gives the JavaScript engine a minimal XMLHttpRequest backed by Java. register defines a global
 * openXMLHttpRequest, then the script's constructor and prototype. The prototype's open calls back
 * into OpenFunction, which pairs the JS object with a new JsXmlHttpRequestObject and installs a
 * per-object send. When the request runs, JsXmlHttpRequest asks this listener for the method and
 * headers and reports the outcome back; that updates the JS object's properties and invokes its
 * handlers.
 */
package com.calletro.jspipes;

import com.calletro.util.exception.APException.APConnectionException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSObject;
import org.liquidplayer.javascript.JSValue;

/**
 * The Java side of a JavaScript XMLHttpRequest: open(method, url) gives the JS object a "send"
 * function (JsXmlHttpRequest), and the network result comes back here to set readyState, status
 * and responseText and to call the object's onreadystatechange, onload or onerror.
 */
class JsXmlHttpRequestObject implements JsXmlHttpRequest.XhrListener {

    /**
     * The JavaScript XMLHttpRequest over the "openXMLHttpRequest" function that this class
     * registers.
     */
    static final String XML_HTTP_REQUEST_SCRIPT =
            "function XMLHttpRequest() { this.readyState = 0; this.status = 0; this.responseText = ''; this.requestHeaders = {}; }\n"
            + "XMLHttpRequest.DONE = 4;\n"
            + "XMLHttpRequest.prototype.open = function(method, url) {\n"
            + "  this.method = method; this.url = url; this.readyState = 1; openXMLHttpRequest(this, url);\n"
            + "};\n"
            + "XMLHttpRequest.prototype.setRequestHeader = function(name, value) { this.requestHeaders[name] = value; };\n";

    /**
     * The JS request object whose properties are read and written; the private constructor is only
     * reached from openXMLHttpRequest, one instance per open call.
     */
    private final JSObject xhr;

    private JsXmlHttpRequestObject(JSObject xhr) {
        this.xhr = xhr;
    }

    static void register(JSContext context) {
        // The Java function must be a global before any script calls open; the script itself only
        // refers to it when open runs.
        context.property("openXMLHttpRequest", new OpenFunction(context));
        context.evaluateScript(XML_HTTP_REQUEST_SCRIPT);
    }

    public static class OpenFunction extends JSFunction {
        private final JSContext context;

        OpenFunction(JSContext context) {
            super(context, "openXMLHttpRequest");
            this.context = context;
        }

        public void openXMLHttpRequest(JSObject xhr, String url) {
            JsXmlHttpRequestObject listener = new JsXmlHttpRequestObject(xhr);
            // The JS object holds its listener, which JsXmlHttpRequest only references weakly.
            xhr.property("listener", listener);
            // send exists only on objects that went through open, so calling send first fails in
            // JS; a second open replaces both listener and send.
            xhr.property("send", new JsXmlHttpRequest(context, xhr, url, listener));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            // requestHeaders is a plain JS object filled by setRequestHeader, so
            // {"Accept":"text/plain"} yields one header; a parse failure keeps whatever was read
            // before it.
            JSONObject json = new JSONObject(xhr.property("requestHeaders").toJSON());
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                headers.put(name, json.getString(name));
            }
        } catch (JSONException e) {
            // no headers
        }
        return headers;
    }

    @Override
    public String getHttpMethod() {
        // open sets method before installing send, so it is defined whenever a request is sent.
        return xhr.property("method").toString();
    }

    @Override
    public void onReadyStateChange(int state, JSValue xhrValue) {
        xhr.property("readyState", state);
        callHandler("onreadystatechange");
    }

    @Override
    public void onError(Throwable e, JSValue xhrValue) {
        // Only APConnectionException carries a status code; any other failure shows status 0 to
        // the script.
        xhr.property("status", e instanceof APConnectionException ? ((APConnectionException) e).getErrorCode() : 0);
        xhr.property("readyState", STATE_DONE);
        callHandler("onreadystatechange");
        callHandler("onerror");
    }

    @Override
    public void deliverOkResponse(String response, JSValue xhrValue) {
        // Every delivered response reports status 200; handlers fire as in browsers,
        // onreadystatechange then onload.
        xhr.property("status", 200);
        xhr.property("responseText", response != null ? response : "");
        onReadyStateChange(STATE_DONE, xhrValue);
        callHandler("onload");
    }

    private void callHandler(String name) {
        JSValue handler = xhr.property(name);
        // Handlers the script never set, or set to non-functions, are skipped; a function is
        // called with the request object as this.
        if (handler.isObject() && handler.toObject() instanceof JSFunction) {
            ((JSFunction) handler.toObject()).call(xhr);
        }
    }
}
