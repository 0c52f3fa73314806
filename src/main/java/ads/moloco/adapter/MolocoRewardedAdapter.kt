/*
 * Loads and shows a header-bidding rewarded ad through the Moloco SDK. loadAd checks the bid
 * markup and ad unit id, then on the main thread suspends until the SDK's create callback answers,
 * and loads the created ad with that markup. The created ad and the caller's callback are kept in
 * fields that show and destroy read. show therefore works only after a load has left a loaded ad,
 * and destroy clears both fields. bid passes the same placement data to MolocoBids.
 */
package ads.moloco.adapter

import android.app.Activity
import ads.state.AdCallback
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.BidLoadData
import ads.state.LoadData
import ads.util.notifyShowFailed
import app.ads5.AdCapabilities
import app.ads5.AdData
import app.auth.SplashCallback
import app.moloco.AdErrorMapper
import app.moloco.LoadFailure
import app.moloco.LoadResult
import app.moloco.LoadSuccess
import app.moloco.MolocoBids
import app.moloco.initializeMoloco
import app.moloco.config.PlacementData
import app.support3.AdError
import app.support3.AdErrorCode
import app.support3.AdLoadCallback
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.RewardedInterstitialAd
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bidding adapter for Moloco HB rewarded format. Uses [Moloco.createRewardedInterstitial]
 * to create the ad and loads it with the bid response.
 */
class MolocoRewardedAdapter internal constructor(
    placements: Map<String, String>
) : AdFormatAdapter, AdLoaderHelper {

    /**
     * Built from the constructor map on first use; its ids value is passed as the Moloco ad unit
     * id for both create and bid.
     */
    private val placements: PlacementData by lazy { PlacementData(placements) }

    private var rewardedAd: RewardedInterstitialAd? = null
    /**
     * Set by loadAd before any check, so show can report failure even when the load failed;
     * cleared by destroy.
     */
    private var callback: AdCallback? = null

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        loadData: LoadData
    ) {
        this.callback = callback
        // Only a BidLoadData carries markup, so any other LoadData, like a null or blank markup,
        // is reported as no fill.
        val adm = (loadData as? BidLoadData)?.adm
        if (adm == null || adm.isBlank()) {
            callback.onLoadFailed(
                AdError(AdErrorCode.NO_FILL, "Moloco hb rewarded returned no fill")
            )
            return
        }
        // Checked after the markup, so a missing bid is reported before a missing ad unit id.
        if (placements.ids.isBlank()) {
            callback.onLoadFailed(
                AdError(AdErrorCode.SDK_INVALID_REQUEST, "Moloco hb rewarded adUnitId is empty")
            )
            return
        }
        // Both the create call and the following ad.load run on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            val rewardedAd = suspendCancellableCoroutine<LoadResult> {
                // Set once the continuation is resumed or cancelled, so it is resumed at most once
                val completed = AtomicBoolean(false)
                // A cancellation before the SDK answers sets the flag, so the later create
                // callback does nothing.
                it.invokeOnCancellation { completed.set(true) }
                Moloco.createRewardedInterstitial(
                    /* mediationInfo = */ MediationInfo("o7"),
                    /* adUnitId = */ placements.ids,
                    /* extraInfo = */ null
                ) { rewardedAd, error ->
                    if (completed.compareAndSet(false, true)) {
                        if (error != null) {
                            it.resume(LoadFailure(error))
                        } else {
                            it.resume(LoadSuccess(rewardedAd))
                        }
                    }
                }
            }
            // A creation error is mapped to a load failure with the ad unit id; success goes on to
            // load the bid markup.
            when (rewardedAd) {
                is LoadFailure -> {
                    callback.onLoadFailed(
                        AdErrorMapper.createAdFailure(
                            error = rewardedAd.error,
                            placementId = placements.ids,
                        )
                    )
                }

                is LoadSuccess -> {
                    val ad = rewardedAd.value as RewardedInterstitialAd
                    // Load results reach the callback through RewardedLoadListener, which holds it
                    // only weakly.
                    ad.load(adm, RewardedLoadListener(WeakReference(callback)))
                    // Stored only after load has started; show still checks isLoaded before using
                    // it.
                    this@MolocoRewardedAdapter.rewardedAd = ad
                }
            }
        }
    }

    override fun show(activity: Activity) {
        // Shows only when an ad exists and reports isLoaded; a null or unloaded ad falls to the
        // failure branch.
        rewardedAd?.takeIf { it.isLoaded }?.run {
            callback?.onAdStarted()
            // Inside run the receiver is the ad, so this is the SDK's show, with a listener built
            // from the current callback.
            show(RewardedShowListener(callback))
        } ?: run {
            // Reported with code 1, and only when a callback is set; without an earlier loadAd
            // nothing is reported.
            callback?.let { notifyShowFailed(1, "Moloco hb rewarded ad is not ready", it) }
        }
    }

    override fun isSupported(): Boolean = true

    override fun destroy() {
        // After destroy both fields are null, so a later show takes the not-ready path.
        rewardedAd?.destroy()
        rewardedAd = null
        callback = null
    }

    override suspend fun initialize(activity: Activity) =
        withContext(Dispatchers.Default) { initializeMoloco(activity) }

    override fun capabilities(): AdCapabilities? = null

    override fun bid(
        activity: Activity,
        adData: AdData,
        network: SplashCallback?,
        callback: AdLoadCallback?
    ) {
        // The SplashCallback goes to MolocoBids as callback and the AdLoadCallback as
        // loadCallback.
        MolocoBids.bid(
            activity = activity,
            placements = placements,
            callback = network,
            loadCallback = callback
        )
    }
}
