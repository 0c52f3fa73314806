/*
 * Picks the country code for error reports. When the component holder is set and its config has a
 * non-blank country code, that code is used. Otherwise the default locale's country is returned.
 */
package app.bugsnag

import app.config.ConfigSource
import dagger.internal.Preconditions
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class CountryCodeCoroutine(
    var provider: ServiceProvider
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): String {
        val componentHolder = provider.componentHolder.value
        val countryCode = if (componentHolder != null) {
            val adConfig = (componentHolder as ServiceLocatorHolder).serviceLocator.config()
            Preconditions.checkNotNullFromComponent(adConfig)
            (adConfig as ConfigSource).countryInfo()?.countryCode?.takeUnless { it.isBlank() }
        } else {
            null
        }
        return countryCode ?: Locale.getDefault().country
    }
}
