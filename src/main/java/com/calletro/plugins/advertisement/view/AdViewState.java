/*
 * The stages an ad view passes through, from loading to closed or failed.
 */
package com.calletro.plugins.advertisement.view;

public enum AdViewState {
    Loading, Loaded, Impressed, Clicked, Closed, Failed
}
