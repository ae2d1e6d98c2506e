// Stand-in for React Native's Promise: how a native module method settles the JavaScript promise
// it was handed.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    /**
     * The only reject overload here; React Native's Promise has several.
     */
    void reject(String code, String message);
}
