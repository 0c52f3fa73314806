/*
 * Routes load results to one of two callback shapes chosen by kind, so delegate and callback must
 * hold the matching types or the casts throw.
 */
package admob

import ads.LoadError
import dramerex.ad_2
import dramerex.vf0
import dramerex.zz0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Kind 0 forwards to plain success/failure callbacks; any other kind wraps a load callback for an ad view.
internal class LoadListener2(
    val kind: Int,
    val delegate: Any,
    val callback: Any,
) : Ob.h_2<Any> {
    override fun onAdFailedToLoad(failure: Ob.x_2) {
        when (kind) {
            0 -> {
                // The failure is turned into a LoadError through the shared mapper before the
                // callback sees it.
                val loadError = AdsInitializer.errorMapper.toLoadError(failure)
                (callback as (LoadError) -> Unit).invoke(loadError)
            }
            else -> (delegate as Ob.h_2<*>).onAdFailedToLoad(failure)
        }
    }

    override fun onAdLoaded(ad: Any) {
        when (kind) {
            0 -> (delegate as (Any) -> Unit).invoke(ad)
            else -> {
                val loadedAd = ad as Nb.d_2
                // The success path is launched on the scope read from zz0's vf0 instance, so
                // onAdLoaded returns without waiting for it.
                val scope = (zz0.a() as vf0).u.get() as CoroutineScope
                val adView = callback as Nb.c_2
                val onSuccess = delegate as Ob.h_2<Nb.d_2>
                scope.launch(block = ad_2(onSuccess, loadedAd, adView, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
