// Stand-in for the mobile ads SDK's PublisherAdRequest: an immutable record of the targeting, extras and exclusions it was built with.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PublisherAdRequest {

    /** Reported by the stand-in ad views when the ad unit id is null or empty. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle customTargeting;
    private final Map<Class<?>, Bundle> networkExtras;
    private final Set<String> categoryExclusions;

    private PublisherAdRequest(Builder builder) {
        customTargeting = new Bundle(builder.customTargeting);
        networkExtras = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, Bundle> entry : builder.networkExtras.entrySet()) {
            networkExtras.put(entry.getKey(), new Bundle(entry.getValue()));
        }
        categoryExclusions = Collections.unmodifiableSet(new LinkedHashSet<>(builder.categoryExclusions));
    }

    /** Custom targeting key/values (String values); a copy, so callers cannot change the request. */
    public Bundle getCustomTargeting() {
        return new Bundle(customTargeting);
    }

    /** The extras bundle added for this adapter class, or null when none was added. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        Bundle extras = networkExtras.get(adapterClass);
        return extras == null ? null : new Bundle(extras);
    }

    public Set<String> getCategoryExclusions() {
        return categoryExclusions;
    }

    public static final class Builder {

        private final Bundle customTargeting = new Bundle();
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();
        private final Set<String> categoryExclusions = new LinkedHashSet<>();

        public Builder() {
        }

        /** A later value for the same key replaces the earlier one. */
        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras == null ? new Bundle() : new Bundle(networkExtras));
            return this;
        }

        public Builder addCategoryExclusion(String categoryExclusion) {
            categoryExclusions.add(categoryExclusion);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
