/*
 * Only onError carries detail: the exception that ended the login.
 */
package com.calletro.util.facebook.listeners;

/**
 * Hears how a Facebook login ended.
 */
public interface FBAuthoriziationListener {
    void onError(Exception exception);

    void onSuccess();

    void onCancel();
}
