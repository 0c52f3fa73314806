package logging

import com.ixtenix.inventory.api.core.AdUnits

/** How log lines name an ad unit. */
object AdUnitLogging {
    fun markerFor(adUnits: AdUnits): String = "[${adUnits.id}]"
}
