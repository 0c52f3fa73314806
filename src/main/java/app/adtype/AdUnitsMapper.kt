/*
 * Maps an inventory ad-unit value to the log tag of the matching ad type, so log output can be
 * labelled by ad format.
 */
package app.adtype

import com.ixtenix.inventory.api.core.AdUnits
import logging.LogTag

object AdUnitsMapper {
    /**
     * A null ad unit, or any value not listed below, falls back to the COMMON tag.
     */
    fun toAdType(adUnits: AdUnits?): LogTag =
        when (adUnits) {
            AdUnits.BANNER -> AdType.BANNER.logTag
            AdUnits.NATIVE -> AdType.NATIVE.logTag
            AdUnits.MREC -> AdType.MREC.logTag
            AdUnits.REWARDED -> AdType.REWARDED.logTag
            AdUnits.INTERSTITIAL -> AdType.INTERSTITIAL.logTag
            AdUnits.SPLASH -> AdType.SPLASH.logTag
            AdUnits.AUTO_NEWS -> AdType.AUTO_NEWS.logTag
            else -> AdType.COMMON.logTag
        }
}
