/*
 * Forwards app-open ad events and ad-unit events to one untyped target. Ad events reach the
 * optional callback of an AppOpenAdWrapper: showing reports an opening and an impression,
 * dismissing reports a close, and a click reports a click. Ad-unit events update a RetryCounter
 * instead. Each method needs target to be the type it casts to, or it throws ClassCastException.
 */
package adapters

import adloading.RetryCounter
import garderex.AdUnitListener
import androidx.work.impl.WorkDatabase
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.ixtenix.inventory.api.core.AdUnits

class AdCallbackAdapter : PAGAppOpenAdInteractionListener, AdUnitListener {

    val target: Any

    constructor(target: Any) {
        this.target = target
    }

    constructor(workDatabase: WorkDatabase) {
        target = workDatabase
    }

    override fun onAdDismissed() {
        (target as AppOpenAdWrapper).adCallback?.onAdClosed()
    }

    override fun onAdShowed() {
        val wrapper = target as AppOpenAdWrapper
        wrapper.adCallback?.let { callback ->
            callback.onAdOpened()
            callback.reportAdImpression()
        }
    }

    override fun onAdClicked() {
        val callback = (target as AppOpenAdWrapper).adCallback
        callback?.reportAdClicked()
    }

    override fun onAdUnitReady(adUnit: AdUnits) {
        val counter = target as RetryCounter
        counter.isActive = false
        counter.attempts = 0
    }

    override fun onAdUnitLoaded(adUnit: AdUnits) {
        val counter = target as RetryCounter
        // Each load adds one attempt but stops at maxAttempts, e.g. with a max of 3 the count
        // stays at 3; onAdUnitReady clears it back to zero and marks the counter inactive.
        if (counter.attempts < counter.maxAttempts) {
            counter.attempts++
        }
    }
}
