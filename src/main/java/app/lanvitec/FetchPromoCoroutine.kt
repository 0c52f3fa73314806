/*
 * Requests the promo-button creative and feeds the resulting flow through nested forwarding
 * collectors, clearing the controller's loading flag afterwards.
 */
package app.lanvitec

import app.flow.ForwardingCollector
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

private suspend fun LanviTecController.fetchPromoCoroutine(callback: App) {
    try {
        val resolver = repository
        resolver.requester.requestWithRefresh(
            LanviTecAdUnit.PROMO_BUTTON,
            resolver.requestParams,
            resolver.requestContext,
            resolver.requestHeaders,
            resolver.requestOptions,
            publisher = "ExampleStudio"
        ).collect(
            ForwardingCollector(
                6,
                ForwardingCollector(2, this, callback),
                resolver
            )
        )
    } finally {
        // Runs on normal end, on error and on cancellation, so loading can't stay true after a
        // failed request.
        loading = false
    }
}
