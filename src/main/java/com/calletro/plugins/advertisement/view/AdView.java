/*
 * Callbacks through which an ad presenter reports a loaded ad, a failed load and each state
 * change. Every call names the presenter that sent it.
 */
package com.calletro.plugins.advertisement.view;

import android.view.View;

import com.calletro.plugins.advertisement.presenter.AdViewPresenter;

/**
 * Where an ad presenter reports its ad. A Java interface: some presenters report a loaded ad
 * without a view.
 */
public interface AdView {

    void adLoaded(AdViewPresenter presenter, View adView);

    void adLoadFailed(AdViewPresenter presenter, Exception error);

    void stateChanged(AdViewPresenter presenter, AdViewState state);
}
