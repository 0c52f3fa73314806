package compliance.preferences

import core.ComplianceConfig

/** The compliance module's settings, and the id of the user whose state was last asked for. */
internal class ComplianceSettingsRepository(val settings: ComplianceConfig) {
    @Volatile
    var stateId: String? = null

    fun isEnabled() = settings.enabled
}

/** The settings a collection runs with. */
internal typealias CollectionConfig = ComplianceConfig
