/*
 * Anything that exposes a nullable screenId can serve as a key into AdCacheManager's per-screen
 * cache.
 */
package com.calletro.plugins.advertisement

interface CachedContext {
    val screenId: String?
}
