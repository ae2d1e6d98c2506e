package com.calletro.util.instagram.interfaces;

/**
 * The social API, served by the app's social server through Retrofit.
 */
public interface SocialAPIService {
}
