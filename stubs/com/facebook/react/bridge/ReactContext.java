// Stand-in for React Native's ReactContext: the context of one React instance. It holds the
// instance's native modules (found by class or by getName()), passes host lifecycle changes on to
// LifecycleEventListeners, and keeps every event sent to JavaScript in getEmittedEvents(), since
// no JavaScript runs here. callMethod calls a module's @ReactMethod as JavaScript would.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> emittedEvents = new CopyOnWriteArrayList<>();
    private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    // --- native modules ---

    /** Called by ReactInstanceManager with the modules its packages created. */
    public void setNativeModules(Collection<? extends NativeModule> modules) {
        nativeModules.clear();
        nativeModules.addAll(modules);
    }

    /** The first module that is an instance of the class, or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    /** The module whose getName() is the given name, or null. */
    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : nativeModules) {
            if (moduleName.equals(module.getName())) {
                return module;
            }
        }
        return null;
    }

    /**
     * Calls, as JavaScript would, the @ReactMethod named methodName (with as many parameters as
     * args) of the module named moduleName, on the calling thread. Returns what the method
     * returns; an exception the method throws is thrown on unchanged when unchecked.
     */
    public Object callMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class)
                    && method.getName().equals(methodName)
                    && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(module, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + methodName + " with "
                + args.length + " parameters in " + moduleName);
    }

    // --- events to JavaScript ---

    /**
     * The emitter for a JavaScript module interface: RCTDeviceEventEmitter or RCTEventEmitter.
     * Each event they send is kept in getEmittedEvents().
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                    (eventName, data) -> emittedEvents.add(new Object[]{eventName, data});
            return jsInterface.cast(emitter);
        }
        if (jsInterface == RCTEventEmitter.class) {
            RCTEventEmitter emitter =
                    (targetTag, eventName, event) -> emittedEvents.add(new Object[]{eventName, event, targetTag});
            return jsInterface.cast(emitter);
        }
        // Any other interface throws here; React Native's returns a proxy that calls the
        // JavaScript module.
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }

    /**
     * Events sent to JavaScript, oldest first: {eventName, data} from RCTDeviceEventEmitter.emit,
     * {eventName, event, targetTag} from RCTEventEmitter.receiveEvent. The list is live; a caller
     * may clear it.
     */
    public List<Object[]> getEmittedEvents() {
        return emittedEvents;
    }

    // --- host lifecycle ---

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // A listener added while the host is resumed gets no onHostResume here; React Native's
        // context calls it at once for an active instance.
        lifecycleEventListeners.add(listener);
    }

    /** The activity of the last onHostResume, or null (none yet, collected, or destroyed). */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onHostResume(Activity activity) {
        lifecycleState = LifecycleState.RESUMED;
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    /** Listeners see the activity still current while they run; it is dropped afterwards. */
    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        currentActivity = new WeakReference<>(null);
    }
}
