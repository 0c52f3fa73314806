/*
 * Lets callers load and show an MREC ad on an AdSession2, running each request on its scope and
 * main dispatcher.
 */
package ads3

import android.view.ViewGroup
import app.ads.AdEventListener
import app.flow.ProviderFactories
import app.iap.IapOfferNone
import app.iap.IapOfferUnavailable
import kotlinx.coroutines.launch

interface AdController {
    fun load(
        onLoad: () -> Unit = { ProviderFactories(29)() },
        onFail: () -> Unit = { ProviderFactories(29)() }
    ) {
        // Both default methods cast this to AdSession2, so any other implementer throws
        // ClassCastException.
        with(this as AdSession2) {
            scope.launch(mainDispatcher) {
                val state = mrecLoader?.loadMrec(activity)

                // A null loader gives a null state, so neither callback runs; the same holds for
                // any other state.
                when (state) {
                    is IapOfferUnavailable -> onLoad()
                    is IapOfferNone -> onFail()
                    else -> {}
                }
            }
        }
    }

    fun show(
        container: ViewGroup,
        onClick: () -> Unit = { ProviderFactories(29)() }
    ) {
        with(this as AdSession2) {
            scope.launch(mainDispatcher) {
                mrecLoader?.showMrec(activity, container, AdEventListener(onClick))
            }
        }
    }
}
