/*
 * Classes mirroring the SOM configuration's JSON. Every field is nullable, so readers must handle
 * missing sections.
 */
package com.calletro.somdfpplugin.model

/**
 * The SOM configuration file: the display ads (ad units per page, targeting, exclusions and the
 * interstitial cap) and the nugg.ad settings.
 */
class SomConfig(val displayAd: DisplayAd?, val nuggAd: NuggAd?) {

    /**
     * target: targeting pairs per slot key ("banner", "interstitial"…), each ["key", "value"].
     */
    class DisplayAd(val target: Map<String, List<List<String>>>?, val mapping: List<Mapping>?,
                    val adExclusions: List<String>?, val frequency: Frequency?)

    /**
     * Links one page to the ad unit ids in its AdUnitId.
     */
    class Mapping(val page: String?, val adUnitId: AdUnitId?)

    /**
     * galleries, news, live and videos each carry their own id, alongside default.
     */
    class AdUnitId(val galleries: String?, val news: String?, val live: String?, val videos: String?, val default: String?)

    /**
     * preAndInterstitial is the only slot given a cap here.
     */
    class Frequency(val preAndInterstitial: Cap?)

    /**
     * number interstitials may show, then one per interval (ms) since the last.
     */
    class Cap(val number: Int?, val interval: Int?)
}
