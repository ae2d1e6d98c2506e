package com.calletro.genericapp.application;

import com.calletro.app.CustomApplication;

/**
 * The Application the manifest names.
 */
public class GenericApplication extends CustomApplication {
}
