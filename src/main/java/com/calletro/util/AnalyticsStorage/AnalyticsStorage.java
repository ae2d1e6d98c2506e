package com.calletro.util.AnalyticsStorage;

/**
 * The app's one store of analytics state, handed to the screens, agents and loaders by injection.
 */
public class AnalyticsStorage {
}
