/*
 * Holds the nugg.ad section of the SOM configuration; any field may be null when absent.
 */
package com.calletro.somdfpplugin.model

/**
 * The nugg.ad settings of the SOM configuration: the service and its ids, the content and style
 * asked for per page, and the targeting used when there is no prediction.
 */
class NuggAd(val appId: String?, val networkId: String?, val domain: String?, val mapping: List<Mapping>?,
             val fallbackTarget: List<List<String>>?) {

    /**
     * Matched by page name; all three fields are nullable.
     */
    class Mapping(val page: String?, val content: String?, val style: String?)
}
