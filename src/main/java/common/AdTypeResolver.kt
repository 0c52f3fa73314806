package common

import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

/** Decides how a renderer shows a bid's ad by the network that provided it. */
object AdTypeResolver {
    /** The own DSP as the inventory names it: the network of the RTB adapters' factories (MediationNetworkInfo 15). */
    private val ownDsp: String = object : MediationNetworkInfo(15) {
        override val adType: AdType2 get() = AdType2.BANNER

        override fun create(placements: Map<*, *>, payload: Map<*, *>, testMode: Boolean): Any? = null
    }.getSdkId()

    /** Whether an ad of [adProviderName] is shown as the own DSP's: only the own DSP's are. */
    @JvmStatic
    fun shouldEnableShowOm7Ad(adProviderName: String?): Boolean = adProviderName == ownDsp
}
