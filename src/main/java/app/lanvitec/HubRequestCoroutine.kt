/*
 * Requests hub campaign info through the manager's runtime context and forwards each refreshed
 * response to the callbacks until the flow ends or the calling coroutine is cancelled.
 */
package app.lanvitec

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

suspend fun requestHub(
    parent: HubPromoManager,
    onLoaded: (Any) -> Unit,
    onFailed: (Throwable?) -> Unit
) {
    val repository = parent.repository
    repository.rtb.requestWithRefresh(
        LanviTecAdUnit.HUB,
        repository.config,
        repository.applicationState,
        repository.connectivityObserver,
        repository.environment,
        tag = "Acme",
        isCampaignInfoOnly = true
    ).collect { response ->
        if (response == null) {
            // A null response fails with no cause, while any other response is passed on whole
            // rather than unwrapped to its data.
            onFailed(null)
        } else {
            onLoaded(response)
        }
    }
}
