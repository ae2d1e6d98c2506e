// Stand-in for LiquidCore's org.liquidplayer.javascript.JSObject; hands on to Mozilla Rhino.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** A JavaScript object (Rhino Scriptable) with property access from Java. */
public class JSObject extends JSValue {

    /** For subclasses of this package; they set context and value themselves. */
    JSObject() {
    }

    JSObject(JSContext context, Scriptable object) {
        super(context, object, true);
    }

    /** A new, empty JS object ({}). */
    public JSObject(JSContext context) {
        this.context = context;
        this.value = context.withContext(cx -> cx.newObject(context.scope()));
    }

    Scriptable scriptable() {
        return (Scriptable) value;
    }

    /** Sets a property; the Java value is converted as in {@link JSValue#JSValue(JSContext, Object)}. */
    public void property(String name, Object value) {
        context.withContext(cx -> {
            ScriptableObject.putProperty(scriptable(), name, context.toJS(cx, value));
            return null;
        });
    }

    /** Reads a property; a missing one reads as undefined. */
    public JSValue property(String name) {
        Object v = context.withContext(cx -> context.fromProperty(ScriptableObject.getProperty(scriptable(), name)));
        return new JSValue(context, v, true);
    }

    public boolean hasProperty(String name) {
        return context.withContext(cx -> ScriptableObject.hasProperty(scriptable(), name));
    }
}
