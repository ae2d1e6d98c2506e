/*
 * Runs the block only for a non-null, non-empty string, then returns the receiver unchanged,
 * including null.
 */
package com.calletro.genericapp.components.utils

inline fun String?.notEmpty(block: String.() -> Unit): String? {
    if (this?.isNotEmpty() == true)
        block()

    return this
}
