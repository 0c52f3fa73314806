package ads.moloco.adapter

import ad.mediation2.AdCallbackDelegate
import ads.adapter.LazyValueProvider
import app.moloco.showErrorResult
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

internal class BannerShowListener2(delegate: AdCallbackDelegate) : BannerAdShowListener {

    /**
     * Resolved on first use from the delegate and may be null, so each event is skipped when it or
     * its target is gone.
     */
    private val listenerRef by lazy(LazyValueProvider(delegate, 15))

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        // A successful show also counts as the impression, reported in this order.
        listenerRef?.get()?.apply {
            onShowSuccess()
            onImpression()
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        listenerRef?.get()?.onShowFailed(showErrorResult(molocoAdError))
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        listenerRef?.get()?.onAdClicked()
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        listenerRef?.get()?.onAdHidden()
    }

}
