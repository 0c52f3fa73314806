/*
 * Holds state shared by all Vungle controllers: the adapter description each one returns from
 * getInfo, and the initialized flag that InitListener sets. It also bridges the SDK's
 * callback-based bidding token into a suspend call, and starts the SDK only once it has reported a
 * successful initialization.
 */
package vungle.ads

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.bidmachine.BidTokenContinuation
import ads.bidmachine.BidTokenError
import ads.bidmachine.BidTokenResult
import ads.bidmachine.BidTokenSuccess
import ads.model.CreativeApi
import android.app.Activity
import android.content.Context
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAds
import formats.StringFormats
import helpers.ExtrasMaps
import kotlinx.coroutines.suspendCancellableCoroutine
import util.BitmapUtil

object VungleBidder {

    @JvmField
    val adapterInfo = CreativeApi(
        "Vungle",
        BitmapUtil.setOf(5),
        setOf(2, 5, 3, 6, 7, 8, 11, 12)
    )

    @JvmField
    var initialized = false

    /**
     * Suspends until BidTokenContinuation resumes the continuation with the SDK's result;
     * cancelling the coroutine cancels the wait.
     */
    private suspend fun getBidderToken(context: Context): BidTokenResult =
        suspendCancellableCoroutine { continuation ->
            VungleAds.getBiddingToken(context, BidTokenContinuation(continuation))
        }

    /**
     * The when covers both result kinds: a success puts its token under "bid_token" and an error
     * puts its message under "token_error". Either map is then formatted for the network name
     * "Vungle".
     */
    suspend fun fetchBiddingToken(context: Context) =
        when (val result = getBidderToken(context)) {
            is BidTokenSuccess -> {
                ExtrasMaps.of("bid_token", result.token)
            }
            is BidTokenError -> {
                ExtrasMaps.of("token_error", result.message)
            }
        }.let { StringFormats.forNetwork("Vungle", it) }

    @JvmStatic
    fun initSdk(activity: Activity, placements: VunglePlacementData, callback: ResumeHandler, actionCallback: CallbackAction) {
        // Once the flag is set, the callback is notified without touching the SDK; otherwise
        // InitStarted is reported first and the SDK starts with the application context and the
        // placement's appId.
        if (initialized) {
            ExtrasMaps.notifyInitialized(null, 1, null, callback)
        } else {
            actionCallback.invoke(InitStarted)
            VungleAds.init(activity.applicationContext, placements.appId, InitListener(callback))
        }
    }
}
