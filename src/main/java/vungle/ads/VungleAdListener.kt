/*
 * Translates the SDK's rewarded ad callbacks into calls on an AdEventHandler held through a weak
 * reference. Once the handler has been collected, every callback does nothing. The kind value
 * changes only what onAdImpression reports, and the helpers at the end convert SDK errors into the
 * types the handler takes.
 */
package vungle.ads

import adError.AdError
import adError.AdErrorCode
import ads.api.AdEventHandler
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

class VungleAdListener(
    val kind: Int,
    private val listenerRef: WeakReference<AdEventHandler>
) : RewardedAdListener {
    /**
     * Each callback ends with ?: Unit so the expression body has type Unit even when the handler
     * is gone and the safe call yields null.
     */
    override fun onAdLoaded(baseAd: BaseAd) = when (kind) {
        0 -> listenerRef.get()?.onLoadFailed()
        else -> listenerRef.get()?.onLoadFailed()
    } ?: Unit

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) = when (kind) {
        // The SDK code and message are joined as "code: message" under SDK_INTERNAL_ERROR; for
        // example, code 3 with message "x" becomes "3: x".
        0 -> listenerRef.get()?.onError(adError.toAppLovinError())
        else -> listenerRef.get()?.onError(adError.toAppLovinError())
    } ?: Unit

    override fun onAdClicked(baseAd: BaseAd) = when (kind) {
        0 -> listenerRef.get()?.onClose()
        else -> listenerRef.get()?.onClose()
    } ?: Unit

    override fun onAdImpression(baseAd: BaseAd) = when (kind) {
        // kind 0 reports one more event on impression
        0 -> listenerRef.get()?.run {
            onCompleted()
            onLoadStarted()
        }
        else -> listenerRef.get()?.onCompleted()
    } ?: Unit

    override fun onAdLeftApplication(baseAd: BaseAd) = when (kind) {
        // Leaving the app is not reported for either kind.
        0 -> null
        else -> null
    } ?: Unit

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) = when (kind) {
        // A play failure goes through VungleErrorMapper.toShowError before it reaches the handler.
        0 -> listenerRef.get()?.onImpression(adError.toLogLogImpressionData())
        else -> listenerRef.get()?.onImpression(adError.toLogLogImpressionData())
    } ?: Unit

    override fun onAdStart(baseAd: BaseAd) = when (kind) {
        // Ad start is not reported either; show start is reported by the controllers before they
        // call play.
        0 -> null
        else -> null
    } ?: Unit

    override fun onAdEnd(baseAd: BaseAd) = when (kind) {
        0 -> listenerRef.get()?.onExpired()
        else -> listenerRef.get()?.onExpired()
    } ?: Unit

    override fun onAdRewarded(baseAd: BaseAd) = when (kind) {
        0 -> listenerRef.get()?.onClick()
        else -> listenerRef.get()?.onClick()
    } ?: Unit
}

/** The SDK's load error as the handler takes it. */
private fun VungleError.toAppLovinError() = AdError(AdErrorCode.SDK_INTERNAL_ERROR, "$code: $errorMessage")

/** The SDK's play error as a show failure (code 4). */
private fun VungleError.toLogLogImpressionData() = vungle.VungleErrorMapper.toShowError(this)
