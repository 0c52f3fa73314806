package compliance.preferences

import app.advertising.AdvertisingIdInfo
import app.ui.logging.forEachSynchronized

/**
 * What the core does with new advertising info: the checks that ask for the system's ad-tracking
 * opt-out may now answer otherwise, so its listeners learn that compliance was updated.
 */
internal class CollectPreferencesAction(
    private val core: CompliancePreferencesCollector,
    private val advertisingInfo: AdvertisingIdInfo?,
) {
    fun run() {
        app.support.Logger2.log("advertising info updated: $advertisingInfo")
        core.listeners.forEachSynchronized { it.listener.onComplianceUpdated() }
    }
}
