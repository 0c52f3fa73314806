package app.bratazo

import app.ads.rtb.RtbResponse
import app.billing.install.InstallDetector as StoreConfig
import app.rtb.promo.RtbPromoHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import promotion.CrossPromoCore

/**
 * Holds the shared state and dependencies that the fetch, click and install functions in this
 * package read and write.
 */
internal class LanviTecManager(
    override val repository: RtbPromoHandler,
    public val storeConfig: StoreConfig,
    public val installHandler: PromotionLoader,
    public val scope: CoroutineScope,
    public val coroutineScope: CoroutineDispatcher,
) : CrossPromoCore {

    /**
     * fetchPromoButton sets this back to false whenever its fetch ends.
     */
    public var loading: Boolean = false

    public var latestResponse: RtbResponse? = null

    /**
     * One fetch at a time: a call while one runs is dropped. The fetch runs on [coroutineScope];
     * [onFetched] runs in [scope], the activity's, like the other promotion callbacks.
     */
    override fun fetchPromoButton(onFetched: () -> Any?) {
        if (loading) return
        loading = true
        scope.launch {
            try {
                withContext(coroutineScope) { repository.fetchPromo() }
            } finally {
                loading = false
            }
            onFetched()
        }
    }

    override fun onPromoButtonClicked() {
        val button = repository.promoButton ?: return
        scope.launch(coroutineScope) { handlePromoButtonClick(button) }
    }
}
