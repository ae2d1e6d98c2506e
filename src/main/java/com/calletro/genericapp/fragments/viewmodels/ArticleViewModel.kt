/*
 * Plain holder of an article's display fields. Every field is nullable, and the article presenter
 * hides the views whose fields are empty.
 */
package com.calletro.genericapp.fragments.viewmodels

/**
 * What an article screen shows of an atom entry.
 */
class ArticleViewModel {
    var title: String? = null
    var summary: String? = null
    var author: String? = null
    var content: String? = null
    var updated: String? = null
    var videoUri: String? = null
    var audioUri: String? = null
    var imageUrl: String? = null
}
