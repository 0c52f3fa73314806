package network.mrec

import adapters.AdCallbackAdapter
import ads.mediation.AdapterParameters
import ads.mediation.LoadContext
import ads.mediation.MrecAdapter
import kotlinx.coroutines.CoroutineScope
import logging.Logger

/** A network's MREC adapter as BannerAd2 loads it: [loadAd] runs on [scope] and reports to [listener]. */
internal interface MrecNetworkAdapter : MrecAdapter {
    val logger: Logger get() = Logger
    val scope: CoroutineScope
    var listener: AdCallbackAdapter?

    suspend fun loadAd(loadContext: LoadContext, params: AdapterParameters)
}
