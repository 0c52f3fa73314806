/*
 * Drives one rewarded placement. initialize hands off to initAppLovin, load starts a coroutine
 * that fetches a MaxRewardedAd through AppLovinAdLoader, and show displays that ad once it is
 * ready. Load and display events come back through RewardedAdListenerBridge, which reaches this
 * adapter only through a WeakReference and reads the listener stored here. listener, rewardedAd,
 * loadJob and destroyed are written under stateLock, so destroy cannot interleave with a load that
 * is publishing its result. destroy runs once: it cancels the pending load and releases the shared
 * cached ad only when its owner is this instance's ownerToken.
 */
package applovin.ads

import ads.mediation.AdErrorCode
import ads.mediation.AdShowError
import ads.mediation.AdapterParameters
import ads.mediation.RewardedAdapter
import ads.mediation2.AdapterCallbacks
import age.signals.CanceledTaskListener
import android.app.Activity
import android.content.Context
import app.ads6.AppLovinPrivacy
import com.applovin.mediation.ads.MaxRewardedAd
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RewardedAdAdapter(
    placements: Map<*, *>,
    private val scope: CoroutineScope
) : RewardedAdapter {

    private val placementData = AppLovinPlacementData.fromPlacements(placements)

    /**
     * Identity token compared by reference in destroy. A fresh Any per adapter means only holders
     * registered with this instance's token are released.
     */
    private val ownerToken: Any = Any()
    private val stateLock = Any()

    // Mutable state guarded by stateLock:
    internal var listener: AdapterCallbacks? = null
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Volatile because switchSupplier reads it outside stateLock, from the load coroutine, and
     * must see the write made by destroy.
     */
    @Volatile
    private var destroyed: Boolean = false

    private var loadJob: Job? = null

    override val supportedTypes: Set<*> =
        AppLovinPrivacy.childDirectedFlags

    override fun initialize(context: Context?, params: AdapterParameters, isInitialized: CanceledTaskListener?) {
        logInternal("initialize() - Entry")

        initAppLovin(scope, context, placementData, params, isInitialized)
    }

    override fun load(context: Context?, params: AdapterParameters, listener: AdapterCallbacks) {
        logInternal("load() - Entry")

        // Bridges get only a weak reference, so the SDK listeners never hold the adapter strongly
        // and return early once it is gone.
        val self: WeakReference<RewardedAdAdapter> = WeakReference(this)
        // Passed to the loader as abortSwitch and checked again before the result is stored. It
        // turns false once destroy has run.
        val switchSupplier: () -> Boolean = { !destroyed } // false once aborted
        // Created LAZY so it cannot run before listener and loadJob are registered below. If
        // destroy got there first, it is cancelled without ever starting.
        val coroutine = scope.launch(start = CoroutineStart.LAZY) {
            val mediationHint = params.mediationHint
            val callbackBridge = RewardedAdListenerBridge(adapter = self)
            val paidAdRevenueListener = PaidAdRevenueListener(adapter = self)
            val customParameters = params.customParameters
            val loadedRewardedAd = AppLovinAdLoader.loadRewardedAd(
                context = context,
                mediationHint = mediationHint,
                placement = placementData,
                callbackBridge = callbackBridge,
                paidAdRevenueListener = paidAdRevenueListener,
                customParameters = customParameters,
                owner = ownerToken,
                abortSwitch = switchSupplier
            )

            // Storing under the lock with a fresh destroyed check keeps a load that finishes after
            // destroy from putting back an ad that destroy already cleared.
            synchronized(stateLock) {
                if (loadedRewardedAd != null && switchSupplier()) rewardedAd = loadedRewardedAd
            }
        }
        // Registration and the destroyed check happen atomically, matching destroy's block. Either
        // destroy sees this job and cancels it, or load sees destroyed and drops the job.
        val wasNotDestroyed = synchronized(stateLock) {
            if (!destroyed) {
                this.listener = listener
                this.loadJob = coroutine
                true
            } else {
                false
            }
        }
        if (wasNotDestroyed) {
            coroutine.start()
        } else {
            logInternal("load() - dropped: adapter already destroyed")
            coroutine.cancel()
        }
    }

    override fun show(activity: Activity): Boolean {
        // Reads rewardedAd without the lock. A null or not-ready ad takes the else branch, which
        // reports AD_NOT_READY to the listener and returns false.
        val canShow = rewardedAd?.isReady == true
        if (canShow) {
            logInternal("show() - showing ${placementData.zoneId}")
            val ad = rewardedAd
            val adUnitId = placementData.zoneId
            if (ad != null) {
                // Registers a pending display deferred for this ad unit before showAd, keeping any
                // entry that is already there.
                AppLovinAdLoader.displayTracker.pendingDisplays.putIfAbsent(adUnitId, CompletableDeferred())
                ad.showAd()
            }
            return true
        } else {
            logClientError("show() - ad for ${placementData.zoneId} not ready")
            listener?.onShowError(
                AdShowError(
                    code = AdErrorCode.AD_NOT_READY, message = "Applovin mediation ad not ready"
                )
            )
            return false
        }
    }

    override fun getSupportsRewards(): Boolean = true

    override fun destroy() {
        logInternal("destroy() - Entry")
        val job: Job?
        synchronized(stateLock) {
            // Repeated calls return here, so cleanup and ownership release run at most once.
            if (destroyed) return
            destroyed = true
            rewardedAd = null
            listener = null
            job = loadJob
            loadJob = null
        }
        // Cancelled outside stateLock once the state is cleared. The coroutine's own store also
        // checks destroyed, so a late result is still discarded.
        job?.cancel()

        // Release the cached ad only if this adapter is the one that registered it.
        val adUnitId = placementData.zoneId
        val owner = ownerToken
        val rewardedAds = AppLovinAdLoader.rewardedAds
        // Locks the shared map itself so the owner check and the removal happen together. An entry
        // registered by another adapter for the same zoneId is left alone.
        synchronized(rewardedAds) {
            val holder = rewardedAds[adUnitId]?.takeIf { it.owner === owner } ?: return
            rewardedAds.remove(adUnitId)
            holder.rewardedAd.destroy()
            logInternal("Rewarded $adUnitId released: MaxRewardedAd destroyed")
        }
    }
}
