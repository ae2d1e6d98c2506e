// Stand-in for LiquidCore's org.liquidplayer.javascript.JSFunction; hands on to Mozilla Rhino.
package org.liquidplayer.javascript;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * A JavaScript function. Either a JS function obtained from the engine (JSValue.toFunction()),
 * or a Java-backed one: a subclass passes the name of one of its own public methods, and calling
 * the function from JS invokes that method by reflection. JS arguments are converted to the
 * method's parameter types (String, Integer/int, Long, Double, Float, Boolean, JSValue, JSObject,
 * JSFunction, Map, List, Object); arguments JS leaves out arrive as null (0/false for
 * primitives). The return value goes back to JS converted (a JSValue as its JS value; void as
 * undefined). An exception thrown by the method becomes a JS Error (a JSException from a nested
 * JS call is rethrown as the original JS error).
 */
public class JSFunction extends JSObject {

    /** Wraps a function that already exists in the engine. */
    JSFunction(JSContext context, Function function) {
        super(context, function);
    }

    /** A Java-backed function calling this object's public method {@code methodName}. */
    public JSFunction(JSContext context, String methodName) {
        List<Method> methods = new ArrayList<>();
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(methodName) && !m.isBridge() && !m.isSynthetic()
                    && !Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true); // the subclass itself may be package-private
                methods.add(m);
            }
        }
        if (methods.isEmpty()) {
            throw new IllegalArgumentException(
                    getClass().getName() + " has no public method named " + methodName);
        }
        methods.sort(Comparator.comparingInt(Method::getParameterCount).reversed());
        this.context = context;
        this.value = context.withContext(cx -> {
            JavaBacked fn = new JavaBacked(methodName, methods);
            fn.setParentScope(context.scope());
            fn.setPrototype(ScriptableObject.getFunctionPrototype(context.scope()));
            return fn;
        });
    }

    /**
     * Calls the function with {@code thiz} as this (null: the global object). Arguments are
     * converted like property values. A JS error is thrown as JSException.
     */
    public JSValue call(JSObject thiz, Object... args) {
        Object[] argv = args == null ? new Object[0] : args;
        return context.guarded(cx -> {
            Object[] jsArgs = new Object[argv.length];
            for (int i = 0; i < argv.length; i++) {
                jsArgs[i] = context.toJS(cx, argv[i]);
            }
            Scriptable scope = context.scope();
            Scriptable thisObj = thiz == null ? scope : (Scriptable) thiz.value;
            return ((Function) value).call(cx, scope, thisObj, jsArgs);
        });
    }

    private final class JavaBacked extends BaseFunction {
        private static final long serialVersionUID = 1L;
        private final String name;
        private final List<Method> methods;

        JavaBacked(String name, List<Method> methods) {
            this.name = name;
            this.methods = methods;
        }

        @Override
        public String getFunctionName() {
            return name;
        }

        @Override
        public int getLength() {
            return methods.get(methods.size() - 1).getParameterCount();
        }

        @Override
        public int getArity() {
            return getLength();
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Method method = pick(args.length);
            Class<?>[] types = method.getParameterTypes();
            Object[] javaArgs = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (i < args.length) {
                    javaArgs[i] = context.toJava(cx, args[i], types[i]);
                } else {
                    javaArgs[i] = types[i].isPrimitive()
                            ? context.toJava(cx, Undefined.instance, types[i]) : null;
                }
            }
            Object result;
            try {
                result = method.invoke(JSFunction.this, javaArgs);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof JSException && cause.getCause() instanceof RhinoException) {
                    throw (RhinoException) cause.getCause();
                }
                RhinoException error = ScriptRuntime.constructError("Error", String.valueOf(cause));
                error.initCause(cause);
                throw error;
            } catch (IllegalAccessException e) {
                throw ScriptRuntime.constructError("Error", String.valueOf(e));
            }
            if (method.getReturnType() == void.class) {
                return Undefined.instance;
            }
            return context.toJS(cx, result);
        }

        /** The overload taking exactly the number of arguments given, else the one taking most. */
        private Method pick(int argc) {
            for (Method m : methods) {
                if (m.getParameterCount() == argc) {
                    return m;
                }
            }
            return methods.get(0);
        }
    }
}
