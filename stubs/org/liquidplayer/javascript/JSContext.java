// Stand-in for LiquidCore's org.liquidplayer.javascript.JSContext; hands on to Mozilla Rhino.
package org.liquidplayer.javascript;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * A JavaScript global scope (Rhino standard objects, interpreted mode). The context is itself
 * the global object, so property(name, value) defines globals.
 *
 * Threading: every operation enters Rhino on the calling thread and exits afterwards, and the
 * operations of one JSContext are serialized on a lock (re-entrant, so JS -> Java -> JS works).
 */
public class JSContext extends JSObject {

    interface Op<T> {
        T run(Context cx);
    }

    private final Object lock = new Object();
    private final ScriptableObject scope;

    public JSContext() {
        this.context = this;
        this.scope = withContext(cx -> cx.initStandardObjects());
        this.value = scope;
    }

    /** Runs a script in the global scope and returns its completion value. */
    public JSValue evaluateScript(String script) {
        return evaluateScript(script, "script", 1);
    }

    public JSValue evaluateScript(String script, String sourceURL, int startingLineNumber) {
        return guarded(cx -> cx.evaluateString(scope, script, sourceURL, startingLineNumber, null));
    }

    // ---- plumbing for this package ----

    Scriptable scope() {
        return scope;
    }

    /** Enters Rhino on this thread (interpreted mode), runs op, exits; Rhino errors become JSException. */
    <T> T withContext(Op<T> op) {
        synchronized (lock) {
            Context cx = Context.enter();
            try {
                if (cx.getOptimizationLevel() != -1) {
                    cx.setOptimizationLevel(-1);
                }
                // Rhino at VERSION_ES6 handles only part of modern JavaScript, unlike the V8
                // engine behind LiquidCore on Android, so a script that LiquidCore runs can fail
                // here with JSException.
                if (cx.getLanguageVersion() != Context.VERSION_ES6) {
                    cx.setLanguageVersion(Context.VERSION_ES6);
                }
                return op.run(cx);
            } catch (RhinoException e) {
                // Errors always reach Java as a thrown JSException here, whereas LiquidCore can
                // instead hand them to a handler set with setExceptionHandler.
                throw new JSException(e.details(), e);
            } finally {
                Context.exit();
            }
        }
    }

    /** withContext for evaluateScript / call: result wrapped, errors thrown as JSException. */
    JSValue guarded(Op<Object> op) {
        return new JSValue(this, withContext(op), true);
    }

    Object fromProperty(Object v) {
        return v == Scriptable.NOT_FOUND ? Undefined.instance : v;
    }

    /** Java -> JS value. */
    Object toJS(Context cx, Object v) {
        if (v == null || v instanceof Undefined || v instanceof Scriptable) {
            return v;
        }
        if (v instanceof JSValue) {
            return ((JSValue) v).value;
        }
        if (v instanceof CharSequence || v instanceof Character) {
            return v.toString();
        }
        if (v instanceof Boolean) {
            return v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Map) {
            Scriptable obj = cx.newObject(scope);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                ScriptableObject.putProperty(obj, String.valueOf(e.getKey()), toJS(cx, e.getValue()));
            }
            return obj;
        }
        if (v instanceof Collection || v instanceof Object[]) {
            Object[] items = v instanceof Collection ? ((Collection<?>) v).toArray() : ((Object[]) v).clone();
            for (int i = 0; i < items.length; i++) {
                items[i] = toJS(cx, items[i]);
            }
            return cx.newArray(scope, items);
        }
        return Context.javaToJS(v, scope, cx);
    }

    /** JS -> plain Java: null, String, Double, Boolean, List, Map, JSFunction or unwrapped Java object. */
    Object toJava(Object v) {
        if (v == null || v instanceof Undefined) {
            return null;
        }
        if (v instanceof Wrapper) {
            return ((Wrapper) v).unwrap();
        }
        if (v instanceof CharSequence) {
            return v.toString();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return v;
        }
        if (v instanceof Function) {
            return new JSFunction(this, (Function) v);
        }
        if (ScriptRuntime.isArrayObject(v)) {
            List<Object> list = new ArrayList<>();
            for (Object item : ScriptRuntime.getArrayElements((Scriptable) v)) {
                list.add(toJava(item));
            }
            return list;
        }
        if (v instanceof Scriptable) {
            Scriptable obj = (Scriptable) v;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Object id : obj.getIds()) {
                Object item = id instanceof Integer
                        ? ScriptableObject.getProperty(obj, (Integer) id)
                        : ScriptableObject.getProperty(obj, String.valueOf(id));
                map.put(String.valueOf(id), toJava(fromProperty(item)));
            }
            return map;
        }
        return v;
    }

    /** JS -> Java value of the given parameter type (for JSFunction's reflective calls). */
    Object toJava(Context cx, Object v, Class<?> type) {
        boolean absent = v == null || v instanceof Undefined;
        if (type == JSValue.class) {
            return new JSValue(this, v, true);
        }
        if (type.isPrimitive()) {
            if (type == boolean.class) return Context.toBoolean(v);
            if (type == char.class) { String s = Context.toString(v); return s.isEmpty() ? '\0' : s.charAt(0); }
            if (absent) v = 0.0;
        } else if (absent) {
            return null;
        }
        if (type == JSFunction.class) {
            if (v instanceof Function) return new JSFunction(this, (Function) v);
            throw ScriptRuntime.typeError(Context.toString(v) + " is not a function");
        }
        if (type == JSObject.class) {
            return new JSValue(this, v, true).toObject();
        }
        if (type == String.class || type == CharSequence.class) return Context.toString(v);
        if (type == Integer.class || type == int.class) return ScriptRuntime.toInt32(v);
        if (type == Long.class || type == long.class) return (long) Context.toNumber(v);
        if (type == Double.class || type == double.class || type == Number.class) return Context.toNumber(v);
        if (type == Float.class || type == float.class) return (float) Context.toNumber(v);
        if (type == Short.class || type == short.class) return (short) ScriptRuntime.toInt32(v);
        if (type == Byte.class || type == byte.class) return (byte) ScriptRuntime.toInt32(v);
        if (type == Boolean.class) return Context.toBoolean(v);
        if (type == Object.class
                || (Map.class.isAssignableFrom(type) && type.isAssignableFrom(LinkedHashMap.class))
                || (List.class.isAssignableFrom(type) && type.isAssignableFrom(ArrayList.class))
                || type == Collection.class) {
            Object plain = toJava(v);
            if (type == Object.class || type.isInstance(plain)) return plain;
        }
        return Context.jsToJava(v, type);
    }
}
