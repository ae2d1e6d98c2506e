/*
 * Keeps each authentication provider's token under the provider's id in one private preferences
 * file, and prunes that file against the account's provider list.
 */
package com.calletro.authprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;
import com.calletro.model.APAuthenticationProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tokens of the account's authentication providers, stored per provider id.
 */
public class AuthenticationProviderUtil {

    private static final String PREFERENCES = "authentication_provider_tokens";

    /**
     * Deletes the stored tokens of providers the account no longer lists.
     */
    public static void deleteUnUsedTokens(List<APAuthenticationProvider> providers) {
        Set<String> usedIds = new HashSet<>();
        // A null list counts as empty, so every stored token is deleted.
        if (providers != null) {
            for (APAuthenticationProvider provider : providers) {
                usedIds.add(provider.getId());
            }
        }
        SharedPreferences preferences = CustomApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Every stored key is checked against the id set. For example, stored ids a, b and c with
        // listed providers a and c removes only b. All removals apply in one edit.
        for (String providerId : preferences.getAll().keySet()) {
            if (!usedIds.contains(providerId)) {
                editor.remove(providerId);
            }
        }
        editor.apply();
    }
}
