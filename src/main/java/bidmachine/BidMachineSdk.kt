/*
 * Handles BidMachine start-up and bid-token collection. initSdk checks the initialized flag: when
 * it is false, it hands ConsentSettingsApplier to the given load callback and then starts
 * BidMachine with the seller id and a Task2 wrapping the splash callback; when it is true, the
 * splash callback goes to e_2.r instead. fetchBidToken suspends until a BidTokenFetcher produces a
 * result.
 */
package bidmachine

import ads.callback.AdLoadCallback
import ads.state.BidResult
import android.app.Activity
import app.auth.SplashCallback
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import com.unity3d.services.core.di.i_2
import io.bidmachine.AdFormat
import io.bidmachine.BidMachine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mediation2.Task2

object BidMachineSdk {
    val lazyInit = lazy(i_2(25))

    var initialized = false

    suspend fun fetchBidToken(activity: Activity, format: AdFormat): BidResult {
        // BidMachine.getBidToken is started from an IO thread, and the caller resumes in its own
        // context with the result.
        return withContext(Dispatchers.IO) {
            BidTokenFetcher(activity, format).fetch()
        }
    }

    fun initSdk(
        context: Activity,
        placements: BidmachinePlacementData,
        bidTokenGenerationSplashCallback: SplashCallback,
        adGrpcV3AdCallback: AdLoadCallback
    ) {
        if (!initialized) {
            adGrpcV3AdCallback.invoke(ConsentSettingsApplier)
            BidMachine.initialize(
                context,
                placements.sellerId,
                Task2(bidTokenGenerationSplashCallback, 1)
            )
        } else com.mbridge.msdk.advanced.manager.e_2.r(null, 1, null, bidTokenGenerationSplashCallback)
    }
}
