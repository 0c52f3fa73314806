package lanvitec

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

import config.AdConfig
import rtb.lanvitec.RtbClient
import app.viewmodel.ApplicationState
import app.network2.ConnectivityObserver
import device.time.DeviceTime
import remoteconfig.PromoAd

internal class LanviTecRepository(
    private val config: AdConfig,
    private val rtb: RtbClient,
    private val applicationState: ApplicationState,
    private val connectivityObserver: ConnectivityObserver,
    private val deviceTime: DeviceTime
) {
    suspend fun findPromoAd(lanviTecAdUnit: LanviTecAdUnit): PromoAd? {
        // A missing cross-promo config yields null rather than an error.
        val response = config.getLanviTecConfig() ?: return null

        // If several entries share the unit's id, the first one wins; no match also yields null.
        return response.ads
            .firstOrNull { it.id == lanviTecAdUnit.id }
            ?.ad
    }
}
