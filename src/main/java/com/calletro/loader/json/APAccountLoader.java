/*
 * Builds the request for the app's account JSON on the account server and exposes the parsed
 * APAccount as the loader's bean. The constructor injects analytics storage, then sets queryUrl
 * from the server URL, the account id property and a bundle_id parameter. After the load,
 * handleLoadResult copies the account over from the loader it receives.
 */
package com.calletro.loader.json;

import com.calletro.app.APProperties;
import com.calletro.app.CustomApplication;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapp.model.APAppMetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's account from the account server: {"account": {...}}.
 */
public class APAccountLoader extends APLoader {

    private static final String ACCOUNTS_PATH = "accounts/";

    /**
     * transient keeps this injected service out of serialization.
     */
    transient AnalyticsStorage analyticsStorage;

    private APAccount account;

    public APAccountLoader(AsyncTaskListener listener) {
        super(listener);
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
        Map<String, String> params = new HashMap<>();
        params.put("bundle_id", getAISBundleId());
        queryUrl = prepareQueryURL(TAG, APDebugUtil.getServerUrl(APProperties.AIS_SERVER_TYPE) + ACCOUNTS_PATH
                + AppData.getProperty(APProperties.ACCOUNT_ID_KEY) + ".json", params, true, this);
    }

    /**
     * The meta data of this app version.
     */
    public static APAppMetaData createMetaData() {
        return new APAppMetaData(OSUtil.getAppVersion(OSUtil.getContext()));
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // The given loader must be an APAccountLoader, or the cast throws; until this runs getBean
        // returns null.
        account = ((APAccountLoader) loader).account;
    }

    @Override
    public APModel getBean() {
        return account;
    }
}
