package vungle

import android.app.Activity
import loading.AdLoadCallback
import ads.model.AdCapabilities
import ads.state.BidResult
import app.auth.SplashCallback
import dramerex.H7_2
import bidding.BiddingTokenCallback
import com.mbridge.msdk.advanced.manager.e_2
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAds
import kotlinx.coroutines.suspendCancellableCoroutine
import navidad.adapter.ErrorResult2
import navidad.adapter.SealedResult
import navidad.adapter.TokenResult

/**
 * Shared initialization logic for all Vungle adapters (HB and standard).
 */
object VungleSdkHelper {

    /**
     * Shared by every Vungle adapter's getCapabilities.
     */
    val adapterInfo = AdCapabilities(
        "Vungle",
        setOf(5),
        setOf(2, 5, 3, 6, 7, 8, 11, 12)
    )

    /**
     * Stays false until the SDK reports success, and returns to false after an init error.
     */
    var isInitialized = false
        set(value) {
            field = value
        }

    /**
     * Initializes the Vungle SDK.
     *
     * Always hands [loadCallback] the Vungle consent applier, [VunglePrivacyManager], first.
     * If the SDK is already initialized, reports that right away; otherwise starts
     * SDK initialization and lets [VungleInitListener] report the outcome to [splashCallback].
     */
    fun initialize(
        activity: Activity,
        placementData: VunglePlacementData,
        splashCallback: SplashCallback,
        loadCallback: AdLoadCallback
    ) {
        // The consent applier is handed on before either branch, whatever the init outcome.
        loadCallback(VunglePrivacyManager)
        if (isInitialized) {
            e_2.r(null, 1, null, splashCallback)
        } else {
            // The application context is passed, so the SDK is never given the activity itself.
            VungleAds.init(
                activity.applicationContext,
                placementData.appId,
                VungleInitListener(splashCallback)
            )
        }
    }

    /**
     * Fetches a Vungle bidding token for header bidding.
     *
     * @return [BidResult.Success] with the token under the "bid_token" key, or [BidResult.Error] on failure.
     */
    suspend fun fetchBidToken(activity: Activity): BidResult {
        // The callback resumes with either a TokenResult or an ErrorResult2; both are mapped to a
        // BidResult tagged "Vungle".
        return suspendCancellableCoroutine<SealedResult> { cont ->
            VungleAds.getBiddingToken(
                activity,
                BiddingTokenCallback(cont)
            )
        }.let { result ->
            when (result) {
                is TokenResult -> BidResult.Success(
                    "Vungle",
                    H7_2.l("bid_token", result.token)
                )

                is ErrorResult2 -> BidResult.Error("Vungle", result.error)
            }
        }
    }
}
