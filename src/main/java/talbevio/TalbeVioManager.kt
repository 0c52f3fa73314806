package talbevio

import android.content.Context
import android.content.SharedPreferences
import news.NewsCreative
import news.NewsManager

/** The manual ("TalbeVio") news, opened from the engine's news button. */
class TalbeVioManager(context: Context) : NewsManager() {
    val preferences: SharedPreferences = context.getSharedPreferences("TalbeVioManager", Context.MODE_PRIVATE)

    /** Ids of the buttons whose impression was reported, kept across sessions. */
    var buttonImpressions: MutableSet<String>? =
        preferences.getStringSet("TalbeVioManager.ButtonImpressions", null)?.let { HashSet(it) }

    /** Puts [creative] back with the page setting [config] of its button, selected as before. */
    fun refreshCreative(creative: TalbeVioCreative, config: NewsCreative.Data) {
        val refreshed = TalbeVioCreative(config, creative.button)
        val index = creatives.indexOf(creative)
        if (index >= 0) creatives[index] = refreshed
        if (currentCreative === creative) currentCreative = refreshed
    }
}
