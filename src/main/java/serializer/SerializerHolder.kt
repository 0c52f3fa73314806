package serializer

import adsapi.O7Ads
import android.app.Activity
import app.iap.IapOfferNone
import app.iap.IapOfferUnavailable
import com.ixtenix.felis.ads.nat.NativeAd
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The native ad: loaded through the inventory's native unit, as the MREC's session (ads3.AdSession2) loads its own. */
class SerializerHolder(
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val inventory: O7Ads?,
    val activity: Activity,
) : NativeAd {
    override fun load(onLoaded: () -> Unit, onFailed: () -> Unit) {
        scope.launch(mainDispatcher) {
            // With no inventory, or any other state, neither callback runs.
            when (inventory?.loadNative(activity)) {
                is IapOfferUnavailable -> onLoaded()
                is IapOfferNone -> onFailed()
                else -> {}
            }
        }
    }
}
