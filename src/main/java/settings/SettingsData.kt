package settings

/**
 * The app id and country code that settings are resolved for.
 */
data class SettingsData(val appId: String?, val countryCode: String?)
