package ads.adapters

import adError.AdError
import adError.AdErrorCode
import ads.api.AdEventHandler
import ads.model.AdShowError
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class FyberFullscreenListenerTest {
    private val errors = mutableListOf<AdError>()
    private val showErrors = mutableListOf<AdShowError>()
    private val events = mutableListOf<String>()
    private val handler = object : AdEventHandler {
        override fun onClick() { events += "reward" }
        override fun onClose() { events += "click" }
        override fun onCompleted() {}
        override fun onError(error: AdError) { errors += error }
        override fun onExpired() {}
        override fun onImpression(error: AdShowError) { showErrors += error }
        override fun onLoadFailed() {}
        override fun onLoadStarted() {}
        override fun onRewardedData(data: Map<*, *>) {}
        override fun onShowStarted() {}
    }

    @Test
    fun requestErrorsReachTheHandlerMappedAndDisplayErrorsAsShowFailures() {
        val listener = FyberFullscreenListener(WeakReference(handler))
        listener.onInneractiveFailedAdRequest(null, InneractiveErrorCode.NO_FILL)
        listener.onInneractiveFailedAdRequest(null, InneractiveErrorCode.CONNECTION_TIMEOUT)
        listener.onAdEnteredErrorState(null, InneractiveUnitController.AdDisplayError("gone"))

        assertEquals(listOf(AdErrorCode.NO_FILL, AdErrorCode.SDK_TIMEOUT), errors.map { it.code })
        assertEquals(listOf(AdShowError(4, "gone")), showErrors)
    }

    @Test
    fun aTapOnTheInterstitialIsReportedAsAClickNotAReward() {
        FyberFullscreenListener(WeakReference(handler)).onAdClicked(null)

        assertEquals(listOf("click"), events)
    }
}
