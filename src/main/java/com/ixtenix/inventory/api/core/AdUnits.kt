/*
 * Lists the ad units, each pairing an id, an ad unit type and a system name, and resolves a unit
 * from a system name string.
 */
package com.ixtenix.inventory.api.core

import adunit.AdUnitType
import androidx.annotation.Keep

@Keep
enum class AdUnits(val id: String, val type: AdUnitType, val systemName: String) {
    /**
     * Only systemName is searched by fromSystemName, and declaration order breaks ties between
     * matches.
     */
    DEFAULT_BANNER("default-banner", AdUnitType.BANNER, "default_banner"),
    DEFAULT_INTERSTITIAL("default-interstitial", AdUnitType.INTERSTITIAL, "default_interstitial"),
    DEFAULT_REWARDED("default-video", AdUnitType.REWARDED, "default_video"),
    DEFAULT_NATIVE("default-ixbenia", AdUnitType.NATIVE, "default_ixbenia"),
    DEFAULT_SPLASH("default-splash", AdUnitType.SPLASH, "default_splashscreen"),
    HOT_SPLASH("hot-splash", AdUnitType.HOT_SPLASH, "hot_splashscreen"),
    DEFAULT_AUTO_NEWS("default-autonews", AdUnitType.AUTO_NEWS, "default_autonews"),
    DEFAULT_MANUAL_NEWS("default-talbevio", AdUnitType.MANUAL_NEWS, "default_talbevio"),
    DEFAULT_DREAM_BUBBLE("default-dreambubble", AdUnitType.DREAM_BUBBLE, "default_dreambubble"),
    DEFAULT_GAME_WALL_GRID("ixbenia-grid", AdUnitType.GAME_WALL_GRID, "default_ixbenia_grid"),
    TTFTV_MREC("ttftv-mrec", AdUnitType.MREC, "ttftv_mrec");

    companion object {
        // Exact (case-insensitive) match first, then a looser match
        fun fromSystemName(adUnitString: String): AdUnits? {
            // For "splash", no name equals it, so the contains pass returns DEFAULT_SPLASH
            // ("default_splashscreen") because it is declared before HOT_SPLASH; an empty string
            // matches DEFAULT_BANNER, and text found in no name gives null.
            return values().find { adUnit -> adUnit.systemName.equals(adUnitString, true) }
                    ?: values().find { adUnit -> adUnit.systemName.contains(adUnitString, true) }
        }
    }
}
