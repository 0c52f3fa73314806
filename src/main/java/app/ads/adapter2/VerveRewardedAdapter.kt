/*
 * Wraps a HyBid rewarded ad as an AdFormatAdapter: initialize starts the SDK through
 * VerveAdapterUtils, loadAd creates the ad and prepares the creative, show plays it only when it
 * reports ready, and destroy releases it. The ad and the callback are held in fields from loadAd
 * on, and bidding is not offered.
 */
package app.ads.adapter2

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.AdShowError
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.AdFormatAdapter
import ads.state.Renderer
import android.app.Activity
import app.auth.SplashCallback
import loading.AdLoadCallback
import java.lang.ref.WeakReference
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

internal class VerveRewardedAdapter(serverData: Map<String, Any>) :
    AdFormatAdapter,
    AdLoaderHelper {

    private var rewardedAd: HyBidRewardedAd? = null
    private var listener: AdCallback? = null
    private val placements by lazy { VervePlacements.createPlacements(serverData) }
    private val canShow = true
    private val networkInfo: AdCapabilities = VerveAdapterUtils.VERVE_NETWORK_INFO

    override fun getCapabilities() = networkInfo
    override fun isEnabled() = canShow

    override fun initialize(
        activity: Activity,
        data: AdData,
        client: SplashCallback?,
        loadListener: AdLoadCallback
    ) {
        VerveAdapterUtils.initialize(
            activity,
            placements,
            client,
            loadListener
        )
    }

    /**
     * The coroutine resumes at once with a NETWORK_NOT_AVAILABLE AdError2, so this call always
     * throws instead of returning a token.
     */
    override suspend fun getBidToken(activity: Activity): Any? {
        return withContext(Main) {
            return@withContext suspendCancellableCoroutine<Double> { continuation ->
                continuation.resumeWithException(
                    AdError2(
                        AdErrorCode.NETWORK_NOT_AVAILABLE,
                        "Bidding not supported"
                    )
                )
            }
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        adContext: AdContext
    ) {
        // The creative is null unless the context is a Renderer.
        val content = (adContext as? Renderer)?.creative
        // This field keeps the callback for show, while the rewarded listener only gets it through
        // a weak reference.
        listener = callback

        val ad = HyBidRewardedAd(
            activity,
            RewardedListener(WeakReference(callback))
        )
        ad.prepareAd(content)

        this.rewardedAd = ad
    }

    override fun show(activity: Activity) {
        // An ad that is missing or not yet ready falls through to the elvis, which reports a show
        // failure with the ad-is-null message; nothing is reported if no listener was stored.
        rewardedAd?.takeIf { it.isReady }?.run {
            listener?.onShowRequested()
            show()
        } ?: listener?.onShowFailed(AdShowError(1, "ad is null"))
    }

    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
    }
}
