package com.calletro.somdfpplugin;

import com.calletro.somdfpplugin.model.NuggAd;

import java.util.List;

import kotlin.Pair;
import kotlin.i;

@i(
   a = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010 \n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0003H&J\u0010\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0006H&J\u000f\u0010\u0007\u001a\u0004\u0018\u00010\bH&\u00a2\u0006\u0002\u0010\tJ\u000f\u0010\n\u001a\u0004\u0018\u00010\bH&\u00a2\u0006\u0002\u0010\tJ\n\u0010\u000b\u001a\u0004\u0018\u00010\fH&J\u0012\u0010\r\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\u0004\u001a\u00020\u0003H&J\u001c\u0010\u000f\u001a\u0016\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0010\u0018\u00010\u0006H&J$\u0010\u0011\u001a\u0016\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0010\u0018\u00010\u00062\u0006\u0010\u0012\u001a\u00020\u0003H&\u00a8\u0006\u0013",
   b = {"Lcom/calletro/somdfpplugin/SomConfigRepository;", "", "getDisplayAd", "", "adUrl", "getExclusions", "", "getInterstitialRepeatInterval", "", "()Ljava/lang/Integer;", "getInterstitialRepeatVisualizations", "getNuggAd", "Lcom/calletro/somdfpplugin/model/NuggAd;", "getNuggAdConfig", "Lcom/calletro/somdfpplugin/model/NuggAd$Mapping;", "getNuggAdFallback", "Lkotlin/Pair;", "getTarget", "bannerType", "project_release"}
)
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
