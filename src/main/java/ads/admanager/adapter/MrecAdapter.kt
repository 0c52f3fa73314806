/*
 * MREC adapter for Google Ad Manager, built on the AdMob MREC base. It swaps in the Ad Manager
 * logger and network, and loads through AdLoader with the base's init config and placement under
 * the "Mrec" label. Request extras, load results and refresh events all use that same label.
 */
package ads.admanager.adapter

import app.raltetor.AdLogHelper
import app.raltetor.AdTypeLogger
import admob.AdMobMrecAdapter
import android.content.Context
import banner.AdRefreshEvent
import age.signals.CanceledTaskListener
import com.elvelin.sirius.adapters.admanager.payloads.AdManagerPayloadData
import app.core.AdsElement
import core.RequestExtras
import events.MrecAd
import kotlinx.coroutines.CoroutineScope
import loader.AdLoader
import ads.mediation.AdapterParameters
import ads.mediation.MediationAdMetadata
import model.AdNetwork
import results.LoadResult
import app.util6.AppUtils

internal class MrecAdapter(
    placements: Map<String, Any?>,
    payload: Map<String, Any?>,
    scope: CoroutineScope,
    private val hybrid: Boolean
) : AdMobMrecAdapter(placements, scope) {
    /**
     * Parsed once from the payload map when the adapter is built, and reused for every
     * request-extras build.
     */
    private val payloadData = AdManagerPayloadData.fromMap(payload)

    override val logger: AdTypeLogger?
        get() = AdLogHelper.AD_MANAGER_LOGGER

    override val adPlatform: AdNetwork?
        get() = AdNetwork.GOOGLE_AD_MANAGER

    override fun loadAd(context: Context, params: AdapterParameters, taskListener: CanceledTaskListener) {
        val initConfig = createInitConfig(params)
        val placement = placementData.placement
        AdLoader.load(scope, context, params, initConfig, placement, "Mrec", taskListener)
    }

    override fun getRequestExtras(extras: AdapterParameters): List<String> {
        return RequestExtras.build(extras, placementData, payloadData, "Mrec")
    }

    override fun toAdResponse(persona: LoadResult): MediationAdMetadata {
        return AppUtils.buildAdLoadInfo("Mrec", persona)
    }

    override fun onAdRefreshed(event: AdRefreshEvent) {
        AdLogHelper.AD_MANAGER_LOGGER.logInfo("Mrec", "onAdRefreshed")
        val listener = listener
        if (listener != null) {
            // The event must also be an AdsElement for this cast. With no listener attached, the
            // refresh is only logged.
            val adInfo = AppUtils.buildAdLoadInfo("Mrec", (event as AdsElement).responseInfo)
            // Unlike the banner, the owner must be an MrecAd. The refreshed metadata is written
            // into it first, and only then is an update dispatched.
            val ad = listener.owner as MrecAd
            ad.write(adInfo, true)
            ad.dispatchUpdate()
        }
    }

    /**
     * True when the factory ran in MEDIATION mode or the placement is marked hybrid.
     */
    override val isHybrid: Boolean
        get() = hybrid || placementData.hybrid
}
