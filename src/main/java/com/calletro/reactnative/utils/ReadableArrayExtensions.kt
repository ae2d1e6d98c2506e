package com.calletro.reactnative.utils

import com.facebook.react.bridge.ReadableArray

/**
 * The array's elements as strings; an element that is not a string throws.
 */
fun ReadableArray.toList(): List<String> = toArrayList().map { it as String }
