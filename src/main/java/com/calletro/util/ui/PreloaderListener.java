/*
 * Callbacks through which a preloader reports its start, finish, errors and intro video end.
 */
package com.calletro.util.ui;

public interface PreloaderListener {

    void onPreloaderStart();

    void onPreloaderFinish();

    void handlePreloaderException(Exception e);

    void onIntroVideoFinished();
}
