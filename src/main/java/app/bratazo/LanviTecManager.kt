package app.bratazo

import app.ads.rtb.RtbResponse
import app.billing.install.StoreConfig
import app.promotion.PromotionManager
import app.rtb.promo.RtbPromoHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the shared state and dependencies that the fetch, click and install functions in this
 * package read and write.
 */
public class LanviTecManager(
    public val repository: RtbPromoHandler,
    public val storeConfig: StoreConfig,
    public val installHandler: PromoInstallHandler,
    public val scope: CoroutineScope,
    public val coroutineScope: CoroutineDispatcher,
) : PromotionManager {

    /**
     * fetchPromo sets this back to false whenever its collect ends.
     */
    public var loading: Boolean = false

    public var latestResponse: RtbResponse? = null

}
