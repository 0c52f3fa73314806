package consent

import config.ConfigState
import config.ConsentPending

internal suspend fun ConsentManager.runConsentUpdate(state: ConfigState) {
    // Any state other than ConsentPending resolves without checking for a saved config.
    if (state is ConsentPending) {
        // Pending consent only resolves the country once a config is available
        val savedConfig = config.loadConfigState()
        if (savedConfig == null) return
    }
    resolveCountryCode(null)
}
