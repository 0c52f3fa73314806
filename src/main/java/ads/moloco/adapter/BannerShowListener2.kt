/*
 * Relays banner show events from the SDK to an AdCallbackDelegate held through a lazily created
 * WeakReference, so the listener does not keep the callback alive. A successful show becomes shown
 * followed by impression, and failures are mapped with showErrorResult. Events that arrive after
 * the callback is collected are ignored.
 */
package ads.moloco.adapter

import ad.mediation2.AdCallbackDelegate
import app.moloco.AdErrorMapper.showErrorResult
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.lang.ref.WeakReference

internal class BannerShowListener2(delegate: AdCallbackDelegate) : BannerAdShowListener {

    private val listenerRef by lazy { WeakReference(delegate) }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        listenerRef?.get()?.apply {
            onShown()
            onImpression()
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        listenerRef?.get()?.onShowFailed(showErrorResult(molocoAdError))
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        listenerRef?.get()?.onClicked()
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        listenerRef?.get()?.onAdClosed()
    }

}
