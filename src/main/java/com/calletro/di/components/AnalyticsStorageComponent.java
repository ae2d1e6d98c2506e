/*
 * Declares the injection entry points of the app's dependency graph: each inject fills the
 * target's marked fields from shared providers, and generalOkHttpWrapper hands out a network
 * wrapper directly. DaggerAnalyticsStorageComponent implements it.
 */
package com.calletro.di.components;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.calletro.util.facebooksdk.loader.APFeedRequest;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;
import com.calletro.util.facebooksdk.loader.APLikeRequest;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;
import com.calletro.bridge.BridgeCommands;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.loader.json.APBillingLoader;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.instagram.SocialRepository;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.zapp.loader.LocalizationTarget;

/**
 * The app's component: the analytics storage and the network graph, for the classes it injects.
 */
public interface AnalyticsStorageComponent {

    /**
     * Gets the shared AnalyticsStorage, like most targets here.
     */
    void inject(AppIntroActivity activity);

    /**
     * Gets the LocalizationAPI, which is built on the signing client, not the analytics storage.
     */
    void inject(LocalizationTarget target);

    void inject(AnalyticsAgentUtil target);

    void inject(BaseAnalyticsAgent target);

    void inject(APCommentsRequest target);

    void inject(APFeedRequest target);

    void inject(APFriendsLoader target);

    void inject(APLikeRequest target);

    void inject(APPostCommentRequest target);

    void inject(APPostToFeedRequest target);

    void inject(APUserProfileRequest target);

    void inject(FacebookPhotoLoader target);

    /**
     * BridgeCommands calls this from its own constructor.
     */
    void inject(BridgeCommands target);

    void inject(APAccountLoader target);

    void inject(APBillingLoader target);

    void inject(JSInterface target);

    /**
     * Gets the SocialAPIService instead of the analytics storage.
     */
    void inject(SocialRepository target);

    /**
     * Returns the single wrapper the component holds, built on the client without request signing.
     */
    GeneralOkHttpWrapper generalOkHttpWrapper();
}
