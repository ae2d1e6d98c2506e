/*
 * Declares read access to ad configuration: display ad lookup by ad URL, exclusions, interstitial
 * repeat settings, NuggAd data and mappings, and fallback and targeting key-value pairs.
 */
package com.calletro.somdfpplugin;

import com.calletro.somdfpplugin.model.NuggAd;

import java.util.List;

import kotlin.Pair;

public interface SomConfigRepository {
   String getDisplayAd(String adUrl);

   List<String> getExclusions();

   Integer getInterstitialRepeatInterval();

   Integer getInterstitialRepeatVisualizations();

   NuggAd getNuggAd();

   NuggAd.Mapping getNuggAdConfig(String adUrl);

   List<Pair<String, String>> getNuggAdFallback();

   List<Pair<String, String>> getTarget(String bannerType);
}
