/*
 * Passes the AdListener events of a banner view to an AdEventHandler held through a weak
 * reference. Each override calls one handler method, as shown below, and does nothing once the
 * handler has been collected.
 */
package ads2

import ads.api.AdEventHandler
import app.dorsatia.AdErrorConverter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.lang.ref.WeakReference

class AdManagerListener(
    private val listenerRef: WeakReference<AdEventHandler>
) : AdListener() {

    override fun onAdClicked() {
        listenerRef.get()?.onClose()
    }

    override fun onAdClosed() {
        listenerRef.get()?.onExpired()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // The load error is converted into the handler's own error type before it is forwarded.
        listenerRef.get()?.onError(AdErrorConverter.fromLoadAdError(error, true))
    }

    override fun onAdImpression() {
        listenerRef.get()?.onCompleted()
    }

    override fun onAdLoaded() {
        listenerRef.get()?.onLoadFailed()
    }
}
