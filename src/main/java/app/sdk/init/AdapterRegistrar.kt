/*
 * Builds a fixed list of three adapter registrars and passes an iterator over them, together with
 * the given services, to the ads object for registration.
 */
package app.sdk.init

import registrar.AdapterRegistrar as AdapterRegistrarBase
import com.elvelin.sirius.A11AdsImpl
import com.elvelin.sirius.adapters.GoogleAdapterRegistrar
import com.elvelin.sirius.adapters.admob.mediation.GoogleMediationAdapterRegistrar
import com.elvelin.sirius.adapters.applovin.AppLovinAdapterRegistrar
import java.util.Arrays
import java.util.ServiceConfigurationError

internal class AdapterRegistrar(
    private val ads: A11AdsImpl,
    private val services: AppServices
) {
    fun run() {
        val adapterRegistrars = try {
            Arrays.asList(
                *arrayOf<AdapterRegistrarBase>(GoogleAdapterRegistrar(), GoogleMediationAdapterRegistrar(), AppLovinAdapterRegistrar())
            ).iterator()
        } catch (error: Throwable) {
            // Any failure while constructing the registrars is rethrown as a
            // ServiceConfigurationError that keeps the original message and cause.
            throw ServiceConfigurationError(error.message, error)
        }

        ads.registerAdapters(adapterRegistrars, services)
    }
}
