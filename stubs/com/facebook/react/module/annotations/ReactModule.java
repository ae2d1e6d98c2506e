// Stand-in for React Native's ReactModule annotation: declares a module's name. Lookups here go by
// the module's getName(), not by this annotation.
package com.facebook.react.module.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only name here; React Native's ReactModule has further elements, such as needsEagerInit.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReactModule {
    String name();
}
