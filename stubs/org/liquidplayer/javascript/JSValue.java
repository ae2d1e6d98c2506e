// Stand-in for LiquidCore's org.liquidplayer.javascript.JSValue; hands on to Mozilla Rhino.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * A JavaScript value held for Java: a Rhino value (Scriptable, String, Double, Boolean, null or
 * Undefined.instance) together with the JSContext it belongs to.
 */
public class JSValue {

    JSContext context;
    Object value;

    /** For subclasses of this package; they set context and value themselves. */
    JSValue() {
    }

    JSValue(JSContext context, Object jsValue, boolean alreadyJs) {
        this.context = context;
        this.value = jsValue;
    }

    /**
     * Wraps a Java value: null, JSValue, String, Number, Boolean, Map (becomes a JS object),
     * Collection or Object[] (becomes a JS array); anything else becomes a wrapped Java object.
     */
    public JSValue(JSContext context, Object val) {
        this.context = context;
        this.value = context.withContext(cx -> context.toJS(cx, val));
    }

    public JSContext getContext() {
        return context;
    }

    public boolean isUndefined() {
        return value instanceof Undefined;
    }

    /** True for JS objects, arrays and functions (not for null). */
    public boolean isObject() {
        return value instanceof Scriptable && !(value instanceof Undefined);
    }

    /** JS ToObject; a function comes back as a JSFunction. Throws JSException for null/undefined. */
    public JSObject toObject() {
        if (value instanceof Function) {
            return new JSFunction(context, (Function) value);
        }
        if (isObject()) {
            return new JSObject(context, (Scriptable) value);
        }
        if (value == null || isUndefined()) {
            throw new JSException("TypeError: cannot convert " + value + " to object");
        }
        Scriptable obj = context.withContext(cx -> Context.toObject(value, context.scope()));
        return new JSObject(context, obj);
    }

    /** The value as a callable JSFunction; throws JSException if it is not a function. */
    public JSFunction toFunction() {
        if (value instanceof Function) {
            return new JSFunction(context, (Function) value);
        }
        throw new JSException("TypeError: " + this + " is not a function");
    }

    /** JSON.stringify of the value; null when JSON has no text for it (undefined, functions). */
    public String toJSON() {
        Object json = context.withContext(cx -> NativeJSON.stringify(cx, context.scope(), value, null, null));
        return json instanceof CharSequence ? json.toString() : null;
    }

    /** JS ToNumber. */
    public Double toNumber() {
        return context.withContext(cx -> Context.toNumber(value));
    }

    /** JS ToBoolean (truthiness). */
    public Boolean toBoolean() {
        return Context.toBoolean(value);
    }

    /** JS ToString: "undefined", "null", "[object Object]", "5", ... */
    @Override
    public String toString() {
        return context.withContext(cx -> Context.toString(value));
    }
}
