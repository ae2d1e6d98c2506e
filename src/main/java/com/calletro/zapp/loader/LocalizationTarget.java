/*
 * Base class holding the injected localization API that LocalizationLoader uses.
 */
package com.calletro.zapp.loader;

/**
 * A class that gets the localization API by injection.
 */
public class LocalizationTarget {

    LocalizationAPI localizationApi;
}
