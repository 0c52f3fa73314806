/*
 * Picks the country code for error reports. It uses the config repository's client code, and falls
 * back to the default locale's country when the component or the code is null, or when the code is
 * blank.
 */
package app.ads.renderer

import java.util.Locale

class CountryCodeLoader(private val startup: BugsnagErrorReporter) {
    suspend fun load(): String {
        val countryCode = startup.component.value?.let { adsManager ->
            adsManager.configRepository().clientCountryCode()?.let { countryCode ->
                if (countryCode.isBlank()) {
                    Locale.getDefault().country
                } else {
                    countryCode
                }
            }
        } ?: Locale.getDefault().country

        return countryCode
    }
}
