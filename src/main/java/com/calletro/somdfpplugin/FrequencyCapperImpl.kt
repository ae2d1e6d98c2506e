/*
 * Limits how often interstitials show by keeping a view count and the time of the last view in the
 * default shared preferences. canDisplayAd reloads both values and allows an ad while the count is
 * below the configured limit, or once the repeat interval since the last view has passed.
 * displayedAd resets an expired count, records the current time and saves both values.
 */
package com.calletro.somdfpplugin

import android.content.Context
import android.preference.PreferenceManager

import java.util.Calendar
import java.util.Date

class FrequencyCapperImpl(

        var somRepository: SomRepository,
        var context: Context
) : FrequencyCapper {
    val STORED_DATE_USER_PREFERENCES_KEY = "SOM Plugin - Interstitial Stored Date"
    val STORED_VISUALIZATIONS_USER_PREFERENCES_KEY = "SOM Plugin - Interstitial Stored Visualizations"

    var storedVisualizations: Int = 0
    var storedDate: Date? = null

    private fun hasTimeframeExpired(): Boolean {

        // Without a config, nothing counts as expired. With no stored date, the timeframe always
        // counts as expired.
        val interval = somRepository.somConfigRepository?.interstitialRepeatInterval ?: return false

        storedDate?.let {
            // Compare on a copy so the stored date itself is left untouched
            val expiration = Date(it.time + interval)
            val now = Calendar.getInstance().time
            return expiration.before(now)
        }

        return true
    }

    private fun loadData() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        if (preferences.contains(STORED_DATE_USER_PREFERENCES_KEY)) {
            val time = preferences.getLong(STORED_DATE_USER_PREFERENCES_KEY, 0)
            storedDate = Date(time)
        }

        if (preferences.contains(STORED_VISUALIZATIONS_USER_PREFERENCES_KEY)) {
            storedVisualizations = preferences.getInt(STORED_VISUALIZATIONS_USER_PREFERENCES_KEY, 0)
        }
    }

    private fun saveData() {
        storedDate?.let {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putLong(STORED_DATE_USER_PREFERENCES_KEY, it.time)
            editor.putInt(STORED_VISUALIZATIONS_USER_PREFERENCES_KEY, storedVisualizations)
            editor.apply()
        }
    }

    override fun canDisplayAd(): Boolean {
        // A missing config blocks every ad. For example, a limit of 3 with 2 stored views allows
        // one more ad.
        val repeatVisualizations = somRepository.somConfigRepository?.interstitialRepeatVisualizations ?: return false

        loadData()

        if (storedVisualizations < repeatVisualizations) {
            return true
        } else if (hasTimeframeExpired()) {
            return true
        }

        return false
    }

    /**
     * Works on the fields as they were last loaded by canDisplayAd, because it does not reload
     * them itself.
     */
    override fun displayedAd() {
        if (hasTimeframeExpired()) {
            storedVisualizations = 0
        }

        storedDate = Calendar.getInstance().time
        storedVisualizations += 1
        saveData()
    }
}
