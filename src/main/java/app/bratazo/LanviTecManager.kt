package app.bratazo

import app.ads.rtb.RtbResponse
import app.billing.install.InstallDetector as StoreConfig
import app.rtb.promo.RtbPromoHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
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
     * fetchPromo sets this back to false whenever its collect ends.
     */
    public var loading: Boolean = false

    public var latestResponse: RtbResponse? = null

}
