/*
 * Banner adapter for Google Ad Manager, built on the AdMob banner base. It reuses the base's
 * placement data, scope and listener, and swaps in the Ad Manager logger, network and request
 * extras. Loading passes the base's init config and placement to AdLoader under the "Banner"
 * label. Load results and refresh events become metadata through AppUtils.buildAdLoadInfo with the
 * same label, and the factory's hybrid flag is combined with the placement's own flag.
 */
package ads.admanager.adapter

import app.raltetor.AdLogHelper
import app.raltetor.AdTypeLogger
import admob.AdMobBannerAdapter
import admob.InitConfig
import android.content.Context
import banner.AdRefreshEvent
import banner.AdSize2
import age.signals.CanceledTaskListener
import com.elvelin.sirius.adapters.admanager.payloads.AdManagerPayloadData
import app.core.AdsElement
import core.RequestExtras
import events.EventListener2
import kotlinx.coroutines.CoroutineScope
import lists.Lists
import loader.AdLoader
import ads.mediation.AdapterParameters
import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.InlineAdaptiveSize
import ads.mediation.MediationAdMetadata
import mediation.StandardBannerSize
import model.AdNetwork
import results.LoadResult
import app.util6.AppUtils

internal class BannerAdapter(placements: Map<String, Any?>, payload: Map<String, Any?>, scope: CoroutineScope, hybrid: Boolean) :
    AdMobBannerAdapter(placements, scope) {
    private val hybrid: Boolean
    /**
     * Parsed once from the payload map when the adapter is built, and reused for every
     * request-extras build.
     */
    private val payloadData = AdManagerPayloadData.fromMap(payload)

    override fun getLogger(): AdTypeLogger? {
        return AdLogHelper.AD_MANAGER_LOGGER
    }

    override fun getNetwork(): AdNetwork? {
        return AdNetwork.GOOGLE_AD_MANAGER
    }

    override fun loadAd(ctx: Context, extras: AdapterParameters, callback: CanceledTaskListener) {
        val initConfig: InitConfig = buildBootConfig(extras)
        val placement: String = placementData.placement
        AdLoader.load(scope, ctx, extras, initConfig, placement, "Banner", callback)
    }

    override fun getExtraTargets(extras: AdapterParameters): List<String> {
        return RequestExtras.build(extras, placementData, payloadData, "Banner")
    }

    override fun mapResult(result: LoadResult): MediationAdMetadata {
        return AppUtils.buildAdLoadInfo("Banner", result)
    }

    override fun getExtraParams(adSize: AdSize2): List<AdSize2> {
        val size = bannerSize
        // Anchored and inline adaptive sizes get the single extra size BANNER. The standard size
        // gets none, and any other size throws NoWhenBranchMatchedException.
        if (size !is AnchoredAdaptiveSize && size !is InlineAdaptiveSize) {
            if (size == StandardBannerSize) {
                return emptyList()
            }
            throw NoWhenBranchMatchedException()
        }
        return Lists.of(AdSize2.BANNER)
    }

    override fun onAdRefreshed(banner: AdRefreshEvent) {
        AdLogHelper.AD_MANAGER_LOGGER.logInfo("Banner", "onAdRefreshed")
        val eventListener: EventListener2? = listener
        if (eventListener != null) {
            val item: MediationAdMetadata =
                AppUtils.buildAdLoadInfo("Banner", (banner as AdsElement).responseInfo)
            eventListener.owner.updateMetadata(item)
        }
    }

    /**
     * A factory in MEDIATION mode passes true, which makes this true whatever the placement says;
     * otherwise the placement's own hybrid flag decides.
     */
    override val isHybrid: Boolean
        get() = hybrid || placementData.hybrid

    init {
        this.hybrid = hybrid
    }
}
