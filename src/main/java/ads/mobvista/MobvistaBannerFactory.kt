/*
 * Creates a MobvistaBannerAd for the banner ad type, casting the placement map to string keys and
 * values.
 */
package ads.mobvista

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class MobvistaBannerFactory : MediationNetworkInfo(11) {
    override val adType = AdType2.BANNER

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdController = MobvistaBannerAd(placements as Map<String, String>)
}
