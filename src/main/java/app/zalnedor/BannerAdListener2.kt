/*
 * Forwards banner SDK events to the adapter's callback and keeps the adapter's expired flag in
 * step: a load clears it, an expiry sets it, and the adapter's show() checks it.
 */
package app.zalnedor

import app.sdkutil.SdkUtils
import com.renlarix.sdk.AdError
import com.renlarix.sdk.RenlaRixBannerAd
import java.lang.ref.WeakReference

/**
 * Relays RenlaRix banner events to the adapter's callback. The reference is weak, so once the
 * adapter is collected every event is dropped.
 */
class BannerAdListener2(
    private val adRef: WeakReference<RenlaRixBannerAdapter>
) : RenlaRixBannerAd.Listener {

    override fun onAdLoaded() {
        val adapter = adRef.get()
        adapter?.let {
            // Cleared before onLoaded so a show started from that callback does not see a stale
            // expiry.
            it.expired = false
            it.callback?.onLoaded()
        }
    }

    override fun onAdRendered() {
        adRef.get()?.callback?.onRendered()
    }

    override fun onAdClosed() {
        adRef.get()?.callback?.onClosed()
    }

    override fun onAdClicked() {
        adRef.get()?.callback?.onClicked()
    }

    override fun onAdExpanded() {
        // no-op
    }

    override fun onAdCollapsed() {
        // no-op
    }

    override fun onAdExpired() {
        // Nothing is notified here; the expiry only surfaces when show() is next called.
        adRef.get()?.expired = true
    }

    override fun onAdNotFilled() {
        // A no-fill reaches the callback as a load failure built from AdError.NO_FILL.
        adRef.get()?.callback?.onLoadFailed(SdkUtils.toLoadError(AdError.NO_FILL))
    }

    override fun onAdError(adError: AdError) {
        adRef.get()?.let { adapter ->
            adapter.callback?.let { SdkUtils.notifyAdError(it, adError) }
        }
    }
}
