package settings

import com.ixtenix.felis.errorreporting.FelisErrorReporting

/** Hands the app id and country code that settings were resolved for to error reporting, as metadata. */
class SettingsLogger {
    fun log(settings: SettingsData) =
        FelisErrorReporting.addMetadata("O7", mapOf("appId" to settings.appId, "countryCode" to settings.countryCode))
}
