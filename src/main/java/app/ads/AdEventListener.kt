/*
 * Turns an ad request's callbacks into one close callback. onClosed runs only when a request
 * finishes; every other event, including a failed request, is ignored.
 */
package app.ads

import app.iap.AdRequestListener
import com.ixtenix.inventory.api.core.AdUnits

class AdEventListener(
    val onClosed: () -> Unit

    ) : AdRequestListener {

    override fun onRequestStarted(adUnits: AdUnits?) {

    }

    override fun onProviderLoaded(
        adUnits: AdUnits?,
        adProviderId: String,
        provider: String?,
    ) {

    }

    override fun onParametersReady(
        adUnits: AdUnits?,
        adProviderId: String?,
        parameters: Map<out Any, Any?>,
    ) {

    }

    override fun onRequestFinished(
        adUnits: AdUnits?,
        adProviderId: String?,
    ) {
        // This is the only path to onClosed, so a caller waiting on it is not called back if the
        // request fails.
        onClosed()

    }

    override fun onRequestFailed(
        adUnits: AdUnits?,
        adProviderId: String?,
    ) {

    }

    override fun onProviderChanged(
        adUnits: AdUnits?,
        adProviderId: String,
        disabled: Boolean,
    ) {
    }
}
