package admob

import ads.api.AdEventHandler
import app.dorsatia.toAdRequestError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.lang.ref.WeakReference

/**
 * Forwards SDK [AdListener] callbacks to the framework's [AdEventHandler], using a [WeakReference].
 * Mode 0 is the banner variant; other modes also report opening as a click.
 */
public class AdListenerForwarder(
    public val mode: Int,
    public val listenerRef: WeakReference<AdEventHandler>,
) : AdListener() {
    /**
     * The handler is held weakly, so once it has been collected every event here is dropped
     * silently.
     */
    override fun onAdLoaded() {
        listenerRef.get()?.onCompleted()
    }

    override fun onAdImpression() {
        when (mode) {
            // Banner impressions report displayed, then expired, in that order.
            0 ->
                listenerRef.get()?.let {
                    it.onDisplayed()
                    it.onExpired()
                }
            else -> listenerRef.get()?.onExpired()
        }
    }

    override fun onAdClicked() {
        listenerRef.get()?.onClose()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        listenerRef.get()?.onError(loadAdError.toAdRequestError())
    }

    override fun onAdOpened() {
        when (mode) {
            // Opening is ignored for banners; other modes report it through onClose.
            0 -> Unit
            else -> listenerRef.get()?.onClose()
        }
    }

    override fun onAdClosed() {
        listenerRef.get()?.onDismissed()
    }
}
