/*
 * Hands the ads object's own app services back to its provider-loading step.
 */
package app.sdk.init

import com.elvelin.sirius.A11AdsImpl

internal class AdProviderLoader(private val ads: A11AdsImpl) {
    suspend fun run() {
        val appServices = ads.appServices
        ads.loadAdProviders(appServices)
    }
}
