package lanvitec

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

import config.AdConfig
import rtb.RtbRequester
import app.viewmodel.ApplicationState
import app.network2.ConnectivityObserver
import device.time.DeviceTime
import com.ixtenix.felis.core.config.dto.RenderingControlData as PromoAd

internal class LanviTecRepository(
    internal val config: AdConfig,
    internal val rtb: RtbRequester,
    internal val applicationState: ApplicationState,
    internal val connectivityObserver: ConnectivityObserver,
    internal val deviceTime: DeviceTime
) {
    suspend fun findPromoAd(lanviTecAdUnit: LanviTecAdUnit): PromoAd? {
        // A missing cross-promo config yields null rather than an error.
        val response = config.getLanviTecConfig() ?: return null

        // If several entries share the unit's id, the first one wins; no match also yields null.
        return response.adUnits
            ?.firstOrNull { it.id == lanviTecAdUnit.id }
            ?.renderingControl
    }
}
