/*
 * The three kinds of ad a presenter can load and show.
 */
package com.calletro.plugins.advertisement.view;

public enum AdType {
    SCREEN_BANNER, INLINE_BANNER, INTERSTITIAL
}
