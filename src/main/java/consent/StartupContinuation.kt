package consent

internal suspend fun ConsentManager.runStartup() {
    val savedConfig = config.loadConfigState()
    if (savedConfig != null) {
        // A config is available: resolve the country code right away
        resolveCountryCode(null)
    } else {
        // No config yet: only resolve when compliance provides a country override
        val specialCountry = compliance.getConfig().countryCode()
        // With neither a saved config nor a compliance override, startup logs no settings.
        if (specialCountry != null) {
            resolveCountryCode(specialCountry)
        }
    }
}
