/*
 * Rewarded adapter for Google Ad Manager, built on the AdMob rewarded base. It swaps in the Ad
 * Manager logger and network. It loads through AdLoader with the base's init config and placement
 * under the "Rewarded" label, and builds request extras and result metadata with that same label.
 */
package ads.admanager.adapter

import app.raltetor.AdLogHelper
import app.raltetor.AdTypeLogger
import admob.AdMobRewardedAdapter
import android.content.Context
import age.signals.CanceledTaskListener
import com.elvelin.sirius.adapters.admanager.payloads.AdManagerPayloadData
import core.RequestExtras
import kotlinx.coroutines.CoroutineScope
import loader.AdLoader
import ads.mediation.AdapterParameters
import ads.mediation.MediationAdMetadata
import model.AdNetwork
import results.LoadResult
import app.util6.AppUtils

internal class RewardedAdapter(
    placements: Map<String, Any?>,
    payload: Map<String, Any?>,
    scope: CoroutineScope,
    private val hybrid: Boolean
) :
    AdMobRewardedAdapter(placements, scope) {
    /**
     * Parsed once from the payload map when the adapter is built, and reused for every
     * request-extras build.
     */
    private val payloadData = AdManagerPayloadData.fromMap(payload)

    override val logger: AdTypeLogger?
        get() = AdLogHelper.AD_MANAGER_LOGGER

    override val adPlatform: AdNetwork?
        get() = AdNetwork.GOOGLE_AD_MANAGER

    override fun loadAd(ctx: Context, extras: AdapterParameters, callback: CanceledTaskListener) {
        val initConfig = createInitConfig(extras)
        val placement = placementData.placement
        AdLoader.load(scope, ctx, extras, initConfig, placement, "Rewarded", callback)
    }

    override fun getRequestExtras(extras: AdapterParameters): List<String> {
        return RequestExtras.build(extras, placementData, payloadData, "Rewarded")
    }

    override fun toAdResponse(result: LoadResult): MediationAdMetadata {
        return AppUtils.buildAdLoadInfo("Rewarded", result)
    }

    /**
     * True when the factory ran in MEDIATION mode or the placement is marked hybrid. For example,
     * a factory flag of false with a hybrid placement still gives true.
     */
    override val isHybrid: Boolean
        get() = hybrid || placementData.hybrid
}
