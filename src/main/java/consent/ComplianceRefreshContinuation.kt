package consent

import app.config.ConfigEvent as ConfigChangeReason

internal suspend fun ConsentManager.runComplianceRefresh() {
    val savedConfig = config.loadConfigState()
    // Without a saved config the compliance change is not reported, and nothing retries it.
    if (savedConfig != null) {
        // Report the compliance change once a config is available
        config.reportChange(ConfigChangeReason.ComplianceChange)
    }
}
